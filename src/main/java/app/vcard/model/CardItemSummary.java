package app.vcard.model;

import d.g.a.a.a.b_2;
import d.g.a.a.a.h_2;

import java.util.List;

public class CardItemSummary extends b_2 {
    public String phones;

    // Phone numbers one per line, cached; "--" when there are none.
    public String getPhoneSummary() {
        if (phones != null) {
            return phones;
        }
        final List<h_2> phones = d();
        final StringBuilder sb = new StringBuilder();
        for (h_2 phone : phones) {
            sb.append(phone.a);
            sb.append('\n');
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            this.phones = sb.toString();
        } else {
            this.phones = "--";
        }
        return this.phones;
    }
}
