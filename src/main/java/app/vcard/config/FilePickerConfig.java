package app.vcard.config;

/**
 * Settings of the file picker that selects the contact list to convert.
 */
public class FilePickerConfig {
    /**
     * The extensions parseFile handles: .xls, .xlsx, .csv and .txt.
     */
    public static final String[] FILE_FILTER = {".xls", ".xlsx", ".csv", ".txt"};
}
