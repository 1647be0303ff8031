package app.excel.parse;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

// 解析 WebView 返回的 JSON 时使用的类型信息：sheet 名 -> 行 -> 单元格
public class MapTypeToken extends TypeToken<Map<String, List<List<String>>>> {

    /**
     * The converter argument is not stored; parseResult builds one token per call.
     */
    public MapTypeToken(ExcelConverter converter) {
    }

}
