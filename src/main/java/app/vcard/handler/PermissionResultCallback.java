/*
 * Takes the permission answer emitted as a Boolean and passes it to the owning fragment. The
 * fragment then either opens the file picker or shows a toast.
 */
package app.vcard.handler;

import app.ui.rx.LoggingObserver;

public class PermissionResultCallback extends LoggingObserver {
    public final VCardFragmentBase owner;

    public PermissionResultCallback(VCardFragmentBase owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object o) {
        Boolean result = (Boolean) o;
        VCardFragmentBase.handlePermission(this.owner, result);
    }
}
