/*
 * Turns CSV text, jxl workbooks and the WebView script's row lists into VCardItem contacts. Each
 * entry point first decides whether the input is a single labelled column or a table. In label
 * mode, only phone-like cells (isNonNumeric false) are kept under one label. In table mode,
 * AppUtils maps header names to column types and fillValue copies each cell into the matching
 * field. Checked I/O exceptions are rethrown unchecked through sneakyThrow.
 */
package app.excel.parse;

import android.text.TextUtils;

import app.core.util.AppUtils;

import com.welsavex.vcard.main.exception.ParseException;

import com.blankj.utilcode.util.ConvertUtils;
import app.vcard.model.VCardItem;

import app.vcard.core.util.CharsetDetector;

import jxl.Sheet;
import jxl.Workbook;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jxl.read.biff.BiffException;

/**
 * Excel 解析工具
 */
public class SheetReader {
    /**
     * Tried in array order against the first CSV line, and the first one present wins, so a space
     * outranks a comma: "Tom Lee,phone" splits on the space.
     */
    public static final String[] separators = {
        " ",
        "\t",
        ",",  // 英文逗号
        "，", // 中文逗号
        "\u3000", // 全角空格
    };

    /**
     * Tried in order within one cell; the first that yields more than one piece is used.
     */
    public static final String[] valueSeparators = {
        ",", // 英文逗号
        "，", // 中文逗号
        "\n", // 换行符
    };

    /**
     * excel 按行读取，第一行为标头，选择每行中某个单元格填入标头中指定的信息
     * csv 中有可能是按行，有可能是按列
     * 第一行可能是标头，也可能是真实数据
     * 标头有可能是 name name,phone,email[,...] name
     * 或者可能只是名字  西门吹雪，东方不败，孤独求败
     * 或者可能直接就不带标头，第一行就是号码
     * 又或者没有标头，但是一行按中文逗号加空格
     * 东方不败，西门吹雪
     * 。。。 不败，吹雪。 。。。
     */
    public static List<VCardItem> readCsv(InputStream inputStream) {
        // The whole stream is read into memory so that the charset can be detected before
        // decoding.
        byte[] bytes = ConvertUtils.inputStream2Bytes(inputStream);
        if (bytes == null) throw new ParseException(1);

        String encoding = CharsetDetector.detect(bytes);
        if (encoding == null || encoding.isEmpty()) throw new ParseException(2);

        // 有可能是 换行符的换行 也有可能是 CSV 中单元格内容的换行 无法区分 待解决......
        List<String> readLines = new ArrayList<>();
        try (ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
             InputStreamReader reader = new InputStreamReader(bais, encoding);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            while (bufferedReader.ready()) {
                String line = bufferedReader.readLine();
                // Empty lines are dropped, so the header is the first non-empty line.
                if (!TextUtils.isEmpty(line)) readLines.add(line);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        // A header plus at least one data line is needed; fewer lines give an empty list.
        if (readLines.size() < 2) return Collections.emptyList();

        String firstLine = readLines.get(0).trim();
        String separator = null;
        for (String sep : separators) {
            if (firstLine.lastIndexOf(sep) != -1) {
                separator = sep;
                break;
            }
        }

        // With no separator, the first line is a single label and each later line is a candidate
        // value under it.
        if (separator == null) {
            return parseLines(readLines);
        }

        String[] split = firstLine.split(separator);
        List<String> field = Arrays.asList(split);
        // split drops trailing empty fields, so "phone," becomes one field and counts as a label;
        // "Tom,138" has a non-blank second field and is read as a table.
        boolean header = isHeaderRow(field);
        if (header) {
            return parseLines(readLines);
        }


        // The header line is removed here, so the loop walks data lines only; cells beyond the
        // header's column count are ignored.
        String[] columns = readLines.remove(0).split(separator);
        int[] columnTypes = AppUtils.getColumnTypes(columns);
        // Thrown when AppUtils recognises none of the header names as a known column type.
        if (AppUtils.hasNoKnownColumn(columnTypes)) throw new ParseException(4);

        ArrayList<VCardItem> result = new ArrayList<>(readLines.size());
        for (String readLine : readLines) {
            if (isBlank(readLine)) continue;

            VCardItem item = new VCardItem();
            String[] cells = readLine.split(separator);
            for (int i = 0, length = Math.min(cells.length, columnTypes.length); i < length; i++) {
                String value = cells[i];
                fillValue(item, columnTypes[i], value);
            }
            // Rows that fill no field are dropped.
            if (!item.isEmpty()) result.add(item);
        }

        return result;
    }

    /**
     * 第一行作为标头，其余每行作为该标头下的一个值
     */
    public static List<VCardItem> parseLines(List<String> lines) {
        ArrayList<VCardItem> items = new ArrayList<>(lines.size());
        // Removes the first line from the caller's list and uses it, trimmed, as the label for
        // every kept line.
        String header = lines.remove(0);
        if (isBlank(header)) throw new ParseException(4);
        header = header.trim();

        for (String line : lines) {
            // A line is kept when it is phone-like as a whole, or when the text before its first
            // comma is: "138 0000,Tom" is kept, while "Tom,138" and "Tom" are skipped.
            if (isNonNumeric(line)) {
                int index = line.indexOf(",");
                if (index == -1 || isNonNumeric(line.substring(0, index))) continue;
            }
            items.add(new VCardItem(header, line.trim()));
        }
        return items;
    }

    /**
     * excel 第一行有标头，按行读取和第一列有标头，都要兼顾
     * 可能行 多个列, 每一行 从第 0 开始，都是同一个数据内容, 在 parseRows 行中处理
     * 可能一列, 那么第 0 行是同一个标头，有其他行在 第 0 列 是数据
     * 做不到归纳，还是要分而制之
     */
    public static List<VCardItem> parseRows(List<List<String>> rows) {
        if (rows == null) return Collections.emptyList();
        // The first row is removed in both branches below, so a one-row list would yield nothing;
        // it is returned empty up front.
        if (rows.size() < 2) return Collections.emptyList();

        // Label mode: the first cell of row 0 labels the first cell of each later row that is
        // phone-like; empty rows are skipped.
        if (isHeaderRow(rows.get(0))) {
            String label = rows.remove(0).get(0);
            ArrayList<VCardItem> contracts = new ArrayList<>(rows.size());
            for (List<String> row : rows) {
                if (row.isEmpty()) continue;
                String data = row.get(0);
                if (isNonNumeric(data)) continue;
                contracts.add(new VCardItem(label, data));
            }
            return contracts;
        }

        // Table mode: row 0 gives the column names, copied into an array for
        // AppUtils.getColumnTypes.
        List<String> columnHeaders = rows.remove(0);
        String[] columns = new String[columnHeaders.size()];
        for (int i = 0, loop = columns.length; i < loop; i++) {
            columns[i] = columnHeaders.get(i);
        }
        int[] columnTypes = AppUtils.getColumnTypes(columns);
        if (AppUtils.hasNoKnownColumn(columnTypes)) throw new ParseException(4);

        List<VCardItem> result = new ArrayList<>(columnHeaders.size());
        for (List<String> row : rows) {
            VCardItem item = new VCardItem();
            // A row shorter than the header fills only the cells it has; cells past the header's
            // width are ignored.
            for (int i = 0, loop = Math.min(row.size(), columnTypes.length); i < loop; i++) {
                String value = row.get(i);
                int type = columnTypes[i];

                fillValue(item, type, value);
            }
            if (!item.isEmpty()) result.add(item);
        }

        return result;
    }

    public static List<VCardItem> readExcelFile(File file) {
        try (FileInputStream stream = new FileInputStream(file)) {
            return readExcel(stream);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static List<VCardItem> readExcel(InputStream stream) {
        List<VCardItem> vCardContracts = new ArrayList<>();

        Workbook javaExcel = null;
        try {
            // Read or format errors are only printed; they then surface as the empty-result
            // ParseException below.
            javaExcel = Workbook.getWorkbook(stream);
            Sheet[] sheets = javaExcel.getSheets();
            for (Sheet sheet : sheets) {
                // Get the number of rows present in the sheet
                int rows = sheet.getRows();
                int columns = sheet.getColumns();
                // Sheets without a data row or without columns are skipped rather than failing the
                // workbook.
                if (rows < 2) continue;
                if (columns == 0) continue;

                /*
                 * 不能只根据第一个单元格判断，因为可能只截取了联系方式，第一个单元格是空也是常见情形
                 * 可能是有一个表格，第一行是标头，后面行是各个单元格，
                 * 也可能是第一列是标头，后面行在同一列中，内容是各个单元格
                 * 需要区别对待
                 */

                /* 考虑到第一行是标头是较为常见的行为
                 *  有可能第一行整行都是同一个联系方式类型的标头？
                 */
                List<String> headers = new ArrayList<>(columns);
                for (int i = 0; i < columns; i++) {
                    // jxl's getCell takes the column first, then the row, so this reads row 0
                    // across every column.
                    String header = sheet.getCell(i, 0).getContents();
                    headers.add(header);
                }
                // A single-column sheet with a blank first cell throws from isHeaderRow; the
                // exception escapes the catch, so the remaining sheets are not read, though
                // finally still closes the workbook.
                boolean headerRow = SheetReader.isHeaderRow(headers);
                if (headerRow) {
                    List<VCardItem> items = readSheetColumns(sheet, rows);
                    vCardContracts.addAll(items);
                } else {
                    List<VCardItem> items = readSheetRows(sheet, rows);
                    vCardContracts.addAll(items);
                }

            }
        } catch (IOException | BiffException e) {
            e.printStackTrace();
        } finally {
            if (javaExcel != null) {
                javaExcel.close();
            }
        }

        // Raised when no sheet yielded a contact, including after a read error above.
        if (vCardContracts.isEmpty()) throw new ParseException(3);

        return vCardContracts;
    }

    public static List<VCardItem> readSheetRows(Sheet sheet, int rows) {
        // 整个 sheet 就是一些联系人的基本信息
        List<VCardItem> vCardItems = new ArrayList<>(rows);
        // Row 0 holds the names that fix each column's type; rows 1 to rows-1 are read across
        // every column.
        int columns = sheet.getColumns();
        String[] columnNames = new String[columns];
        for (int i = 0, length = columns; i < length; i++) {
            columnNames[i] = sheet.getCell(i, 0).getContents();
        }

        int[] columnTypes = AppUtils.getColumnTypes(columnNames);
        if (AppUtils.hasNoKnownColumn(columnTypes)) throw new ParseException(4);

        for (int i = 1, loop = rows; i < loop; i++) {
            VCardItem vCardItem = new VCardItem();
            for (int column = 0; column < columns; column++) {
                String value = sheet.getCell(column, i).getContents();

                int type = columnTypes[column];
                fillValue(vCardItem, type, value);
            }
            if (!vCardItem.isEmpty()) vCardItems.add(vCardItem);
        }

        return vCardItems;
    }

    public static List<VCardItem> readCsvFile(File file) {
        try (FileInputStream stream = new FileInputStream(file)) {
            return readCsv(stream);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public static List<VCardItem> readSheetColumns(Sheet sheet, int rows) {
        String label = sheet.getCell(0, 0).getContents();
        // Label mode for jxl: A1 is the label, and each phone-like cell below it in column A
        // becomes one item.
        if (isBlank(label)) throw new ParseException(4);

        List<VCardItem> vCardItems = new ArrayList<>(rows);
        for (int i = 1, loop = rows; i < loop; i++) {
            if (sheet.getColumns() < 1) continue;

            String value = sheet.getCell(0, i).getContents();
            if (!isNonNumeric(value)) {
                vCardItems.add(new VCardItem(label, value));
            }
        }

        return vCardItems;
    }

    // 按列类型把单元格内容填入对应字段
    public static void fillValue(VCardItem vCardItem, int type, String value) {
        // Empty cells never set a field; types not matched below are ignored.
        if (TextUtils.isEmpty(value)) return;
        switch (type) {
            case AppUtils.NAME:
                vCardItem.setFirstName(value.trim());
                break;
            case AppUtils.COMPANY:
                vCardItem.setOrganization(value.trim());
                break;
            case AppUtils.JOB_TITLE:
                vCardItem.setTitle(value.trim());
                break;
            case AppUtils.WEBSITE:
                String[] websites = null;
                for (String sep : valueSeparators) {
                    websites = value.split(sep);
                    if (websites.length > 1) {
                        break;
                    }
                }
                List<String> websiteList = new ArrayList<>(websites.length);
                for (String website : websites) {
                    if (!TextUtils.isEmpty(website)) websiteList.add(website.trim());
                }
                vCardItem.setWebsites(websiteList);
                break;
            case AppUtils.PHONE:
                String[] phones = null;
                for (String sep : valueSeparators) {
                    phones = value.split(sep);
                    if (phones.length > 1) {
                        break;
                    }
                }
                List<String> phoneList = new ArrayList<>(phones.length);
                for (String phone : phones) {
                    // Same separator search as for websites; only phone-like pieces are kept,
                    // trimmed.
                    if (!isNonNumeric(phone)) {
                        String trimPhone = phone.trim();
                        phoneList.add(trimPhone);
                    }
                }
                vCardItem.setPhones(phoneList);
                break;
            case AppUtils.EMAIL:
                String[] emails = null;
                for (String sep : valueSeparators) {
                    emails = value.split(sep);
                    if (emails.length > 1) {
                        break;
                    }
                }
                List<String> emailList = new ArrayList<>(emails.length);
                for (String email : emails) {
                    // Empty pieces are skipped; the others are trimmed.
                    if (!TextUtils.isEmpty(email)) emailList.add(email.trim());
                }
                vCardItem.setEmails(emailList);
                break;
        }
    }

    /**
     * 用于快速判断是否为电话号码，预估结果可能会有一些误差
     */
    public static boolean isNonNumeric(String input) {
        // Returns false only for a non-blank string made solely of digits and + - space # *, so
        // "+86 138-0000" is phone-like and "138abc" is not.
        if (isBlank(input)) return true;
        for (int i = 0, loop = input.length(); i < loop; i++) {
            char character = input.charAt(i);
            boolean digit = character >= '0' && character <= '9';
            boolean special = character == '+' || character == '-' || character == ' ' || character == '#' || character == '*';
            if (!digit && !special) return true;
        }
        return false;
    }

    public static boolean isBlank(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() == 0) return true;
        for (int i = 0, loop = charSequence.length(); i < loop; i++) {
            char character = charSequence.charAt(i);
            if (!Character.isWhitespace(character)) return false;
        }
        return true;
    }

    public static boolean isHeaderRow(List<String> values) {
        if (values == null) return false;

        int size = values.size();
        if (size == 0) return false;
        if (size == 1) {
            // A single cell is a label when non-blank; a blank one throws.
            if (isBlank(values.get(0))) throw new ParseException(4);
            return true;
        }

        // 第一个单元格可能本也是数据，此处尝试以第二个是否有值作为判断依据
        String segment = values.get(1);
        // With two or more cells only the second decides: ["phone", ""] is a label row, and
        // ["Tom", "138"] is a table header.
        return isBlank(segment);
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased, so the original checked exception propagates unchanged; the return
        // type lets callers write throw sneakyThrow(e) so the compiler sees that branch end.
        throw (T) throwable;
    }
}
