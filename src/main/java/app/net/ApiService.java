/*
 * Retrofit interface for checking an app's version. The package name fills the {id} path segment,
 * the version name is sent as a query parameter, and the result arrives as one RxJava Single
 * wrapping HttpResult.
 */
package app.net;

import com.welsavex.base.net.HttpResult;
import com.welsavex.vcard.module.upgrade.AppUpgradeInfo;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    // Fetches the version status of the app with the given id.
    @GET("/api/apps/version_status/{id}")
    Single<HttpResult<AppUpgradeInfo>> checkVersionStatus(
            @Path("id") String packageName,
            @Query("versionName") String versionName);
}
