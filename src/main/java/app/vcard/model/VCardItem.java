/*
 * Holds a VCard contact's fields and lazily builds three display texts: name, phones and more
 * info. Each text is cached in a public field after its first build. Changing a source field does
 * not refresh its cache, and only clearCacheName resets one of them. Lombok @Data generates the
 * remaining accessors, equals, hashCode and toString. The explicit getCachePhones and
 * getCacheMoreInfo take the place of the generated getters.
 */
package app.vcard.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <p>
 * Contact data of a VCard, with cached display texts.
 * </p>
 */
@Data
public class VCardItem {
    public String firstName;
    public String lastName;
    public List<String> phones;
    public String organization;
    public String title;
    public List<String> emails;
    public List<String> websites;
    public CharSequence cacheName;
    public String cachePhones;
    public String cacheMoreInfo;

    public VCardItem() {
    }

    /**
     * Single-phone constructor. All other fields stay null.
     */
    public VCardItem(String firstName, String phone) {
        this.firstName = firstName;
        this.phones = new ArrayList<>(1);
        phones.add(phone);
    }

    /**
     * Counts as empty only when every contact field is null or empty. The cache fields are not
     * checked.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)
                && (phones == null || phones.isEmpty())
                && TextUtils.isEmpty(organization)
                && TextUtils.isEmpty(title)
                && (websites == null || websites.isEmpty())
                && (emails == null || emails.isEmpty())
                ;
    }

    public CharSequence getDisplayName(String fileName) {
        // A cached name is returned whatever fileName is passed later, so clearCacheName must be
        // called when the file name changes.
        if (cacheName != null) {
            return cacheName;
        }
        if (TextUtils.isEmpty(fileName)) {
            cacheName = firstName;
        } else {
            // With fileName "a.vcf" and firstName "Li" this gives "a.vcf-Li", and the background
            // span covers only characters 0 to 5, the file name.
            String nameWithFileName = fileName + '-' + firstName;
            SpannableString ss = new SpannableString(nameWithFileName);
            ss.setSpan(new BackgroundColorSpan(0xFFFFDFB1), 0, fileName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cacheName = ss;
        }
        return cacheName;
    }

    public String formatNameWithPrefix(String prefix) {
        // Uncached counterpart returning a plain String. A null or empty prefix yields firstName
        // alone.
        return (prefix == null || prefix.length() == 0) ? firstName : prefix + "-" + firstName;
    }

    public void clearCacheName() {
        cacheName = null;
    }

    public String getCachePhones() {
        if (cachePhones != null) {
            return cachePhones;
        }
        // Null phones return null without caching, so every call checks again. An empty list
        // caches "".
        if (phones == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        final int count = phones.size();
        for (int i = 0; i < count;) {
            sb.append(phones.get(i));

            // The newline goes only between items, so ["a", "b", "c"] becomes "a\nb\nc".
            if (++i == count) {
                break;
            }

            sb.append('\n');
        }
        cachePhones = sb.toString();
        return cachePhones;
    }

    public String getCacheMoreInfo() {
        if (cacheMoreInfo != null) {
            return cacheMoreInfo;
        }
        // Builds up to three sections in order: organization and title, emails, websites. Each
        // section starts with a fixed heading line.
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(organization) && !TextUtils.isEmpty(title)) {
            sb.append("单位 & 职位");
            sb.append('\n');
            sb.append(organization);
            sb.append(" - ");
            sb.append(title);
        } else if (!TextUtils.isEmpty(organization)) {
            sb.append("单位");
            sb.append('\n');
            sb.append(organization);
        } else if (!TextUtils.isEmpty(title)) {
            sb.append("职位");
            sb.append('\n');
            sb.append(title);
        }
        if (emails != null && !emails.isEmpty()) {
            // The blank-line separator is added only when an earlier section wrote text. With
            // organization "X", no title and one email "e", the result is heading, X, a blank
            // line, heading, e.
            if (sb.length() != 0) {
                sb.append("\n\n");
            }
            sb.append("邮箱");
            sb.append('\n');
            final int count = emails.size();
            for (int i = 0; i < count;) {
                sb.append(emails.get(i));
                if (++i == count) {
                    break;
                }
                sb.append('\n');
            }
        }
        if (websites != null && !websites.isEmpty()) {
            if (sb.length() != 0) {
                sb.append("\n\n");
            }
            sb.append("网站");
            sb.append('\n');
            final int count = websites.size();
            for (int i = 0; i < count; ) {
                sb.append(websites.get(i));
                if (++i == count) {
                    break;
                }
                sb.append('\n');
            }
        }
        // When every field is empty the result is "", which is non-null and is cached like any
        // other text.
        cacheMoreInfo = sb.toString();
        return cacheMoreInfo;
    }
}
