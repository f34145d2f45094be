// Stand-in for the credentials library's restore-credential controller: hands a success value to its callback.
package androidx.credentials.playservices.controllers.CreateRestoreCredential;

import functions.Callback;

public class CredentialProviderCreateRestoreCredentialController {

    public static void deliver(Callback callback, Object value) {
        callback.invoke(value);
    }
}
