/*
 * Checks the sheet reader on a GBK-encoded .csv file and on rows already split into cells, the
 * form in which the .xlsx page hands them back.
 */
package app.vcard.parse;

import static org.junit.Assert.assertEquals;

import app.excel.parse.SheetReader;
import app.vcard.model.VCardItem;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules a list rests on: a .csv's charset is detected, Chinese header words give the column kinds, rows are read by the header. */
@RunWith(RobolectricTestRunner.class)
public class CsvRulesTest {

    @Test
    public void gbkCsvWithChineseHeaderIsReadByColumnKind() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gbk.csv");
        String text = "姓名,手机,公司名称,职位\n西门吹雪,13800000000,万梅山庄,庄主\n东方不败,13900000000,,\n";
        // The bytes are GBK with no marker, so reading them as UTF-8 would garble the Chinese text
        // the asserts expect.
        Files.write(file.toPath(), text.getBytes(Charset.forName("GBK")));

        List<VCardItem> items = SheetReader.readCsvFile(file);

        assertEquals(2, items.size());
        VCardItem first = items.get(0);
        assertEquals("西门吹雪", first.firstName);
        assertEquals(Arrays.asList("13800000000"), first.phones);
        assertEquals("万梅山庄", first.organization);
        assertEquals("庄主", first.title);
        // The second row's empty company and title cells do not stop it from being read.
        assertEquals("东方不败", items.get(1).firstName);
    }

    /** A sheet row (the .xlsx page's reply) may run past the header, and a contact may have only an email. */
    @Test
    public void extraCellsAreIgnoredAndEmailOnlyRowsAreKept() {
        List<List<String>> rows = new ArrayList<>(Arrays.asList(
                Arrays.asList("name", "phone", "email"),
                Arrays.asList("Ann", "13800000001", "", "note"),
                Arrays.asList("", "", "cid@example.com")));

        // The header row sets the kinds by position; "note" sits past the last header cell and is
        // dropped.
        List<VCardItem> items = SheetReader.parseRows(rows);

        assertEquals(2, items.size());
        assertEquals("Ann", items.get(0).firstName);
        assertEquals(Arrays.asList("13800000001"), items.get(0).phones);
        // The second row has no name or phone, yet it still becomes a contact holding just the
        // email.
        assertEquals(Arrays.asList("cid@example.com"), items.get(1).emails);
    }
}
