/*
 * Turns a failed network call into a user message. It extends the progress-dialog Completable
 * observer, and on error logs the throwable, dismisses the dialog and maps the exception type to a
 * code and text pair. An ApiException keeps its own code and message. Network, JSON or EOF, and
 * HTTP or SSL failures each get a fixed code near Integer.MAX_VALUE with a string resource. Only
 * the text is used, shown as a short toast.
 */
package app.ui.rx;

import android.text.TextUtils;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.a1219428434.egk.R;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParseException;
import com.welsavex.base.net.ApiException;

import com.blankj.utilcode.util.ToastUtils;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

import retrofit2.HttpException;

/** 事件处理回调 **/
public class ApiErrorObserver extends ProgressDialogObserver {

    /**
     * The parent shows the dialog in this fragment's fragment manager when the observer is
     * subscribed.
     */
    public ApiErrorObserver(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e);
        dismissDialog();
        final Pair<Integer, String> result;
        // ApiException is checked first, so its own code and message win over the generic mappings
        // below.
        if (e instanceof ApiException) {
            int code = ((ApiException) e).code;
            result = new Pair<>(code, e.getMessage());
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            // The codes count down from Integer.MAX_VALUE: minus 1 unclassified, minus 2 network,
            // minus 3 HTTP or SSL, minus 4 JSON or EOF.
            result = new Pair<>(Integer.MAX_VALUE - 2, Utils.getApp().getString(R.string.vv_network_available));
        } else if (e instanceof JsonParseException || e instanceof EOFException) {
            /*Gson Json Syntax Exception*/
            result = new Pair<>(Integer.MAX_VALUE - 4, Utils.getApp().getString(R.string.vv_json_syntax_exception));
        } else if (e instanceof HttpException) {
            // HttpException and SSLHandshakeException share the code and the text.
            result = new Pair<>(Integer.MAX_VALUE - 3, Utils.getApp().getString(R.string.vv_connect_exception));
        } else if (e instanceof SSLHandshakeException) {
            result = new Pair<>(Integer.MAX_VALUE - 3, Utils.getApp().getString(R.string.vv_connect_exception));
        } else {
            // The message may be null here.
            result = new Pair<>(Integer.MAX_VALUE - 1, e.getMessage());
        }

        final String message = result.second;
        // A null or empty message, for example from an unclassified exception with no message,
        // shows no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }
}
