package cn.lansatec.libproject.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

/** The H5 page addresses that the promoter, study and car-warning screens open. */
public class ApacheHttpUtilTest {

    @Test
    public void paramsAreEncodedAndAppendedToTheQuery() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("areaCode", "330106");
        params.put("name", "星途 驾培");
        params.put("time", 1700000000000L);
        assertEquals("http://h5.test/page?areaCode=330106&name=%E6%98%9F%E9%80%94+%E9%A9%BE%E5%9F%B9&time=1700000000000",
                ApacheHttpUtil.generateUrl("http://h5.test/page", params));
        // an address that already has a query gets the params after '&'
        assertEquals("http://h5.test/page?from=app&areaCode=330106&name=%E6%98%9F%E9%80%94+%E9%A9%BE%E5%9F%B9&time=1700000000000",
                ApacheHttpUtil.generateUrl("http://h5.test/page?from=app", params));
    }
}
