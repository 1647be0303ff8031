package app.excel.parse;

import d.d.c.c.a_2;

import java.util.List;
import java.util.Map;

// 解析 WebView 返回的 JSON 时使用的类型信息：sheet 名 -> 行 -> 单元格
public class MapTypeToken extends a_2<Map<String, List<List<String>>>> {

    /**
     * The converter argument is not stored; parseResult builds one token per call.
     */
    public MapTypeToken(ExcelConverter converter) {
    }

}
