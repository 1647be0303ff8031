/*
 * Refreshes the vcard list after a parse completes. It dismisses the dialog, clears the
 * prefix-changed flag, refills the items from parseResult, notifies the adapter, scrolls to the
 * top and shows the item count in the toolbar. getMessage supplies the parsing_file string.
 */
package app.vcard.handler;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.a1219428434.egk.R;
import com.welsavex.vcard.main.fragment.VCardFragment;

import app.ui.rx.ApiErrorObserver;

import java.util.Objects;

public class VCardParseUpdateTask extends ApiErrorObserver {
    public final VCardFragment vcardFragment;

    public VCardParseUpdateTask(VCardFragment vcardFragment, Fragment fragment) {
        super(fragment);
        this.vcardFragment = vcardFragment;
    }

    @Override
    public void onComplete() {
        this.dismissDialog();
        VCardFragment.setPrefixChanged(this.vcardFragment, false);
        VCardFragment.getItems(this.vcardFragment).clear();
        // Clearing and then adding keeps the same list instance that getItems returns, so only its
        // contents change before the adapter is notified.
        VCardFragment.getItems(this.vcardFragment).addAll(Objects.requireNonNull(this.vcardFragment.parseResult).second);
        VCardFragment.getAdapter(this.vcardFragment).notifyDataSetChanged();
        VCardFragment.getLayoutManager(this.vcardFragment).scrollToPosition(0);
        Toolbar toolbar = this.vcardFragment.toolbar;
        // The count is read after the refill, so 42 parsed contacts put 42 into the
        // parse_result_with_amount format.
        toolbar.setTitle(this.vcardFragment.getResources().getString(R.string.parse_result_with_amount, VCardFragment.getItems(this.vcardFragment).size()));
    }

    @Override
    public String getMessage() {
        return this.vcardFragment.getString(R.string.parsing_file);
    }
}
