/*
 * Opens the generated vCard on click. With no parse result or no output file the click does
 * nothing. If the prefix is unchanged, the existing file opens directly. Otherwise export runs on
 * the io thread, and VCardParseResultTask opens the file on the main thread afterwards.
 */
package app.vcard.handler;

import android.util.Pair;
import android.view.View;

import app.vcard.model.VCardItem;

import butterknife.internal.DebouncingOnClickListener;

import com.welsavex.vcard.main.fragment.VCardFragment;
import com.welsavex.vcard.main.fragment.VCardFragment_ViewBinding;

import java.io.File;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VCardOpenClickListener extends DebouncingOnClickListener {
    public final VCardFragment vcardFragment;

    public VCardOpenClickListener(VCardFragment_ViewBinding binding, VCardFragment fragment) {
        this.vcardFragment = fragment;
    }

    @Override
    public void doClick(View view) {
        Pair<File, List<VCardItem>> result = this.vcardFragment.parseResult;
        // first is null when no output directory was available during parsing.
        if (result == null || result.first == null) {
            return;
        }

        if (!this.vcardFragment.prefixChanged) {
            this.vcardFragment.openVCardFile(this.vcardFragment.parseResult.first);
            return;
        }

        // the prefix changed: rewrite the file in the background before opening it
        Completable.fromAction(() -> this.vcardFragment.export()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VCardParseResultTask(this.vcardFragment, this.vcardFragment));
    }
}
