// Stand-in for a Firebase Messaging work item that holds the completer of its pending task.
package com.google.firebase.messaging;

import futures.ResultCompleter;

public class PendingWork {
    public final ResultCompleter completer = new ResultCompleter();
}
