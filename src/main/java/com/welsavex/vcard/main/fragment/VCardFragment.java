/*
 * Shows the contacts parsed from a vCard file as a list and lets the user set a name prefix, share
 * the file, or act on a tapped contact by copying, dialing, texting or deleting it. The parse
 * result is taken from a static on AppUtils in onCreate, and onViewCreated wires the toolbar and
 * starts a refresh task 100 ms later. Dialogs report back through onActivityResult, keyed by the
 * request codes below. selectedItem carries the tapped contact from the row click to the dialog
 * result. prefixChanged tells the share action whether the file must be rewritten before it is
 * sent.
 */
package com.welsavex.vcard.main.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.AppUtils;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;
import com.welsavex.vcard.main.binder.VCardViewBinder;

import com.blankj.utilcode.util.ToastUtils;
import app.main.dialog.InputDialogFragment;
import app.ui.base.BaseFragmentActivity;
import app.vcard.handler.ListDialog;
import app.vcard.handler.VCardActionsDialog;
import app.vcard.handler.VCardFileLoadTask;
import app.vcard.handler.VCardFragmentBase;
import app.vcard.handler.VCardParseUpdateTask;
import app.vcard.handler.VCardRefreshTask;
import app.vcard.model.VCardItem;

import io.reactivex.CompletableObserver;
import com.trello.rxlifecycle3.android.FragmentEvent;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.TypePool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class VCardFragment extends VCardFragmentBase {
    /**
     * Request codes passed to setTargetFragment, so each dialog's result arrives in
     * onActivityResult under its own code.
     */
    private static final int REQUEST_CODE_OP = 1;
    private static final int REQUEST_CODE_NAME_PREFIX = 2;
    private static final int REQUEST_CODE_COPY = 3;
    private static final int REQUEST_CODE_DIAL = 4;
    private static final int REQUEST_CODE_TEXT_MSG = 5;

    //对话框返回的数据键及操作类型
    private static final String DATA = "DATA";
    /**
     * NONE is the fallback when the action dialog returns no DATA extra, and it matches no action
     * case.
     */
    private static final int NONE = -1;
    private static final int COPY = 0;
    private static final int DIAL = 1;
    private static final int TEXT_MSG = 2;
    private static final int DELETE = 3;

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public ViewGroup bottomLayout;
    public View divider;

    /**
     * A separate copy of parseResult.second, so removing rows never changes the parsed list
     * itself.
     */
    public List<VCardItem> items;
    public MultiTypeAdapter adapter;
    /**
     * Set when a row is tapped and read when the action dialog returns; a delete clears it.
     */
    public VCardItem selectedItem;
    /**
     * Stays null until the prefix dialog returns a different value; it also serves as the progress
     * title.
     */
    public String namePrefix;
    /**
     * Becomes true on the first real prefix change and makes the share action rewrite the file
     * before sending it.
     */
    public boolean prefixChanged;
    public LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.vcard_fragment;
    }

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static VCardFragment newInstance() {
        Bundle args = new Bundle();
        VCardFragment fragment = new VCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Takes the static result and clears it at once, so a later fragment does not pick up the
        // same result.
        parseResult = AppUtils.parseResult;
        AppUtils.parseResult = null;
    }

    @Override
    public CompletableObserver createParseFlow() {
        return new VCardParseUpdateTask(this, this);
    }

    @Override
    public String getProgressTitle() {
        return namePrefix;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is a BaseFragmentActivity; the toolbar becomes its action bar,
        // and the back arrow closes it.
        BaseFragmentActivity act = (BaseFragmentActivity) activity;
        act.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> act.finish());
        toolbar.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.add_prefix: {
                    // The bottom bar and divider are hidden while the prefix dialog is open and
                    // shown again 100 ms after it returns.
                    bottomLayout.setVisibility(View.INVISIBLE);
                    divider.setVisibility(View.INVISIBLE);

                    InputDialogFragment df = InputDialogFragment.newInstance(namePrefix);
                    df.setTargetFragment(this, REQUEST_CODE_NAME_PREFIX);
                    df.show(getFragmentManager(), "NamePrefixEditDialogFragment");
                    return true;
                }
                case R.id.share: {
                    // With no parse result there is no file to share, but the click still counts
                    // as handled.
                    if (parseResult == null) {
                        return true;
                    }
                    File file = parseResult.first;
                    if (file != null) {
                        // An unchanged prefix means the file on disk already matches, so it is
                        // shared directly. Otherwise it is rewritten on an IO thread and
                        // VCardFileLoadTask receives completion on the main thread.
                        if (!prefixChanged) {
                            shareFile(file);
                        } else {
                            //前缀已更改，需更改内容
                            Completable.fromAction(() -> AppUtils.writeVCardFile(file, parseResult.second, namePrefix))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new VCardFileLoadTask(this, this, file));
                        }
                    }
                    return true;
                }
            }
            // Returning false leaves any other menu item to default handling.
            return false;
        });
        if (parseResult != null) {
            // The title includes the contact count, taken from the size of parseResult.second.
            toolbar.setTitle(getString(R.string.parse_result_with_amount, parseResult.second.size()));
            // The activity's onPostCreate re-applies its own title to the bar, so it gets this one too.
            act.setTitle(toolbar.getTitle());
        }

        // The 100 ms timer is tied to DESTROY_VIEW, so VCardRefreshTask is not notified once the
        // view is gone.
        Completable.timer(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new VCardRefreshTask(this));
    }

    /**
     * Builds the list from parseResult.second, or an empty list if there is none. Each row click
     * stores the item and opens the actions dialog under REQUEST_CODE_OP.
     */
    public void setupRecyclerView() {
        //数据
        if (parseResult != null) {
            items = new ArrayList<>(parseResult.second);
        } else {
            items = new ArrayList<>();
        }
        adapter = new MultiTypeAdapter(items);
        adapter.register(VCardItem.class, new VCardViewBinder(item -> {
            selectedItem = item;
            VCardActionsDialog df = VCardActionsDialog.newInstance();
            df.setTargetFragment(this, REQUEST_CODE_OP);
            df.show(getFragmentManager(), "OpDialogFragment");
        }));
        //分割线
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.vv_divider, context.getTheme()));
        //布局
        layoutManager = new LinearLayoutManager(context);
        //绑定
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
        // Rows animate in from the bottom the first time the list is laid out.
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.layout_anim_from_bottom));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.vcard, menu);
    }

    public void export() {
        // Throws NullPointerException when there is no parse result. It writes parseResult.second
        // with the current prefix, not the possibly shortened items list.
        AppUtils.writeVCardFile(Objects.requireNonNull(parseResult).first, parseResult.second, namePrefix);
    }

    /**
     * Static wrappers that expose the fragment's instance members through a fragment argument.
     */
    public static void setPrefixChanged(VCardFragment fragment, boolean changed) {
        fragment.prefixChanged = changed;
    }

    public static void shareFileFromFragment(VCardFragment fragment, File file) {
        fragment.shareFile(file);
    }

    public static List<VCardItem> getItems(VCardFragment fragment) {
        return fragment.items;
    }

    public static MultiTypeAdapter getAdapter(VCardFragment fragment) {
        return fragment.adapter;
    }

    public static LinearLayoutManager getLayoutManager(VCardFragment fragment) {
        return fragment.layoutManager;
    }

    public static void setupRecyclerView(VCardFragment fragment) {
        fragment.setupRecyclerView();
    }

    @Override
    public void selectFile() {
        super.selectFile();
    }

    //通过系统选择器分享文件
    public final void shareFile(File file) {
        // The URI is resolved before the activity check. The send stops, with only a log entry, if
        // there is no activity or no URI.
        Uri uri = AppUtils.getUriForFile(context, file);
        String title = getString(R.string.share_contacts);
        if (activity == null) {
            Log.e("Share2", "activity is null.");
            return;
        }
        if (uri == null) {
            Log.e("Share2", "Share file path is null.");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read-grant flag lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Log.d("Share2", "Share uri: " + uri.toString());
        Intent chooser = Intent.createChooser(intent, title == null ? "" : title);
        // Nothing starts when no app can take the chooser, and launch failures are only logged.
        if (chooser.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivity(chooser);
            } catch (Exception e) {
                Log.e("Share2", Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_OP:
                if (resultCode == Activity.RESULT_OK) {
                    // For the three phone actions, a null or empty list does nothing and one
                    // number is used at once. Two or more numbers open a ListDialog, whose pick
                    // returns under that action's request code; for example, ["111","222"] with
                    // DIAL shows a list, and picking "222" leads to dialPhone("222").
                    switch (data.getIntExtra(DATA, NONE)) {
                        case COPY:
                            List<String> phones = selectedItem.getPhones();
                            if (phones == null) {
                                return;
                            }
                            switch (phones.size()) {
                                case 0:
                                    return;
                                case 1:
                                    copyToClipboard(phones.get(0));
                                    break;
                                default: {
                                    ListDialog dialog = ListDialog.newInstance(getString(R.string.copy), (ArrayList<String>) phones);
                                    dialog.setTargetFragment(this, REQUEST_CODE_COPY);
                                    dialog.show(getFragmentManager(), "PhonesDialogFragment");
                                    break;
                                }
                            }
                            break;
                        case DIAL:
                            phones = selectedItem.getPhones();
                            if (phones == null) {
                                return;
                            }
                            switch (phones.size()) {
                                case 0:
                                    return;
                                case 1:
                                    dialPhone(phones.get(0));
                                    break;
                                default: {
                                    ListDialog dialog = ListDialog.newInstance(getString(R.string.dial), (ArrayList<String>) phones);
                                    dialog.setTargetFragment(this, REQUEST_CODE_DIAL);
                                    dialog.show(getFragmentManager(), "PhonesDialogFragment");
                                    break;
                                }
                            }
                            break;
                        case TEXT_MSG:
                            phones = selectedItem.getPhones();
                            if (phones == null) {
                                return;
                            }
                            switch (phones.size()) {
                                case 0:
                                    return;
                                case 1:
                                    sendSms(phones.get(0));
                                    break;
                                default: {
                                    ListDialog dialog = ListDialog.newInstance(getString(R.string.send_text_msg), (ArrayList<String>) phones);
                                    dialog.setTargetFragment(this, REQUEST_CODE_TEXT_MSG);
                                    dialog.show(getFragmentManager(), "PhonesDialogFragment");
                                    break;
                                }
                            }
                            break;
                        case DELETE:
                            // indexOf matches by equals and returns -1 when the item is no longer
                            // in the list, which leaves the list untouched.
                            int index = items.indexOf(selectedItem);
                            if (index != -1) {
                                items.remove(index);
                                selectedItem = null;
                                // Only the single removed row is announced, so the other rows keep
                                // their views.
                                adapter.notifyItemRangeRemoved(index, 1);
                            }
                            break;
                    }
                }
                break;
            case REQUEST_CODE_NAME_PREFIX:
                // The bottom views are restored whether the dialog was confirmed or cancelled.
                bottomLayout.postDelayed(() -> {
                    bottomLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }, 100L);
                if (resultCode == Activity.RESULT_OK) {
                    String prefix = data.getStringExtra(DATA);
                    // TextUtils.equals treats two nulls as equal, so re-entering the same prefix
                    // triggers no refresh.
                    if (!TextUtils.equals(namePrefix, prefix)) {
                        namePrefix = prefix;
                        prefixChanged = true;
                        //清除缓存
                        for (VCardItem item : items) {
                            // Cached names are cleared so each row rebuilds its name with the new
                            // prefix.
                            item.clearCacheName();
                        }
                        TypePool typePool = adapter.getTypePool();
                        ((VCardViewBinder) typePool.getItemViewBinder(typePool.firstIndexOf(VCardItem.class))).label = prefix;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_COPY:
                if (resultCode == Activity.RESULT_OK) {
                    // The pick from the phone list comes back as a string under DATA and goes to
                    // the same helper as the single-number case.
                    copyToClipboard(data.getStringExtra(DATA));
                }
                break;
            case REQUEST_CODE_DIAL:
                if (resultCode == Activity.RESULT_OK) {
                    dialPhone(data.getStringExtra(DATA));
                }
                break;
            case REQUEST_CODE_TEXT_MSG:
                if (resultCode == Activity.RESULT_OK) {
                    sendSms(data.getStringExtra(DATA));
                }
                break;
        }
    }

    public final void dialPhone(String phone) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
        // place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        AppUtils.startActivitySafely(context, AppUtils.setNewTask(intent, true));
    }

    public final void sendSms(String phone) {
        // The smsto: scheme opens a messaging app addressed to this number.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", (String) null);
        AppUtils.startActivitySafely(context, AppUtils.setNewTask(sendIntent, true));
    }

    public final void copyToClipboard(String text) {
        // Uses the application context's clipboard. The success toast is shown even if the
        // clipboard service is missing.
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData mClipData = ClipData.newPlainText("text", text);
            cm.setPrimaryClip(mClipData);
        }
        ToastUtils.showShort(R.string.copy_success);
    }
}
