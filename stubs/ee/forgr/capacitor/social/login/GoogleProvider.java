// Stand-in for the social login plugin's Google provider: a failed sign-in step fails the pending result.
package ee.forgr.capacitor.social.login;

import futures.ResultCompleter;

public class GoogleProvider {

    public static void fail(ResultCompleter completer, Exception e) {
        completer.setException(e);
    }
}
