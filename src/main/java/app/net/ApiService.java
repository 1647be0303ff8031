package app.net;

import com.welsavex.base.net.HttpResult;
import com.welsavex.vcard.module.upgrade.AppUpgradeInfo;

import e.b.r;

import k.c.d_2;
import k.c.o;
import k.c.p;

public interface ApiService {
    // Fetches the version status of the app with the given id.
    @d_2("/api/apps/version_status/{id}")
    r<HttpResult<AppUpgradeInfo>> checkVersionStatus(
            @o("id") String packageName,
            @p("versionName") String versionName);
}
