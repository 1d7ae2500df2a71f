/*
 * Unit checks for the network library, the JSON parsers and bitmap cropping. `HttpTask` is run
 * against a loopback `HttpServer` that picks a canned body by the number in the request path. Each
 * result's status, message and data are compared with an expected string. `HttpParameter` is
 * checked for how it renders a query and for the token that constructing a task appends to it.
 * Each model parser is fed complete JSON and then the same JSON missing one key at a time. Other
 * checks cover foster fields on order pets, filtering of inactive remark tags, and `MiniBitmap`'s
 * centre crop on striped images.
 */
package com.sydenex.petcar.app;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.sun.net.httpserver.HttpServer;
import com.sydenex.car.mylibrary.bitmap.zoom.MiniBitmap;
import com.sydenex.car.mylibrary.network.HttpParameter;
import com.sydenex.car.mylibrary.network.HttpTask;
import com.sydenex.car.mylibrary.network.HttpTaskResult;
import com.sydenex.petcar.AppTest;
import com.sydenex.petcar.app.models.OrderPetModel;
import com.sydenex.petcar.app.models.RemarkModel;
import com.sydenex.petcar.app.parser.AddressParser;
import com.sydenex.petcar.app.parser.NoticeParser;
import com.sydenex.petcar.app.parser.OrderParser;
import com.sydenex.petcar.app.parser.OrderPetParser;
import com.sydenex.petcar.app.parser.PetParser;
import com.sydenex.petcar.app.parser.PetVarietyParser;
import com.sydenex.petcar.app.parser.RemarkParser;
import com.sydenex.petcar.app.parser.UserParser;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class RulesTest extends AppTest {

    @Test
    public void httpTaskReadsEnvelope() throws Exception {
        // The five bodies are: a JSONP-style wrapped success, a success with string data, a
        // failure code, a reply with no code, and non-JSON HTML.
        String[] bodies = {"cb({\"code\":\"0\",\"msg\":\"好\",\"data\":{\"a\":1}});", "{\"code\":\"0\",\"data\":\"s\"}",
                "{\"code\":\"1\",\"msg\":\"错\",\"data\":\"d\"}", "{\"msg\":\"m\"}", "<html>oops</html>"};
        // Each result has the form "status message data". Body 2 carries data but, with code 1, is
        // expected to report it as null. Bodies 3 and 4, which have no usable code, both count as
        // failures.
        String[] results = {"true 好 {\"a\":1}", "true  s", "false 错 null", "false m null", "false  null"};
        // Port 0 asks the system for any free port; the real port is read back when building each
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // A request for "/3" gives `substring(1)` = "3" and so serves `bodies[3]`.
            byte[] body = bodies[Integer.parseInt(ex.getRequestURI().getPath().substring(1))]
                    .getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which differs from the character count for
            // the Chinese messages.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            for (int i = 0; i < bodies.length; i++) {
                // The one-element array lets the callback lambda store its result so `await` can
                // read it back.
                HttpTaskResult[] r = new HttpTaskResult[1];
                new HttpTask("http://127.0.0.1:" + server.getAddress().getPort() + "/" + i,
                        new HttpParameter("GET"), x -> r[0] = x).start();
                HttpTaskResult res = await(r);
                assertEquals(results[i], res.getStatus() + " " + res.getMessage() + " " + res.getData());
            }
        } finally {
            // Stopping in `finally` releases the port even when an assertion above fails.
            server.stop(0);
        }
        // This task is only built to call `getJsonStr`; port 1 is never contacted.
        HttpTask task = new HttpTask("http://127.0.0.1:1/", new HttpParameter("GET"));
        // The text outside the braces is dropped, a string with no braces comes back unchanged,
        // and null gives null.
        assertEquals("{a}", task.getJsonStr("x{a}y"));
        assertEquals("abc", task.getJsonStr("abc"));
        assertNull(task.getJsonStr(null));
    }

    @Test
    public void httpParameterQuery() {
        HttpParameter p = new HttpParameter("GET");
        // With no parameters the query is empty, without a leading "?".
        assertEquals("", p.toString());
        p.add("a", "1");
        // Entries with an empty or null key are dropped. A null value is kept as the text "null",
        // and the repeated key "a" keeps both values in insertion order.
        p.add("", "x");
        p.add(null, "y");
        p.add("b", null);
        p.add("a", "2");
        assertEquals("?a=1&b=null&a=2", p.toString());
        // Constructing a task changes the parameter object itself, appending `token=12`; so a
        // parameter reused across tasks would collect more tokens.
        new HttpTask("http://127.0.0.1:1/", p);
        assertEquals("?a=1&b=null&a=2&token=12", p.toString());
    }

    /** Each parser reads its object; without any one of its required keys it gives null. */
    @Test
    public void parsersNeedTheirKeys() throws Exception {
        // Keys and values are unquoted; `org.json` accepts this lenient form.
        String pet = "{id:1,user_id:2,nickname:n,avatar:a,variety:v,variety_id:3,birthday:4,gender:1}";
        // Each row holds a parser call, a complete sample, and the one key whose removal must
        // still give a result ("" means every key is required).
        Object[][] cases = {
                {(Function<String, Object>) s -> new AddressParser(s).doParser(), "{id:1,uid:2,name:n,telephone:t}", ""},
                {(Function<String, Object>) s -> new PetParser(s).doParser(), pet, ""},
                {(Function<String, Object>) s -> new NoticeParser(s).doParser(),
                        "{id:1,user_id:2,title:t,description:d,create_time:3}", ""},
                {(Function<String, Object>) s -> new OrderParser(s).doParser(), "{id:1,uid:2,address:a,order_time:t,"
                        + "remark:r,pay_method:0,status:0,start_time:1,create_time:1,number:n,total_price:1,"
                        + "refund_status:0,telephone:t}", ""},
                {(Function<String, Object>) s -> new PetVarietyParser("{dog:[" + s + "],cat:[]}", true).doListParser(),
                        "{id:1,pid:1,name:n,avatar:a}", ""},
                {(Function<String, Object>) s -> new UserParser(s).doParser(),
                        "{uid:1,nickname:n,avatar:a,telephone:t,im_user:u,im_passwd:p,balance:0,pets:[" + pet + "]}", "pets"}};
        for (Object[] c : cases) {
            @SuppressWarnings("unchecked")
            Function<String, Object> parse = (Function<String, Object>) c[0];
            // The sample is used as the failure message, so a failing row names itself.
            assertNotNull((String) c[1], parse.apply((String) c[1]));
            for (Iterator<String> keys = new JSONObject((String) c[1]).keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A new copy is made for each key, so only one key is ever missing at a time.
                JSONObject without = new JSONObject((String) c[1]);
                without.remove(key);
                Object parsed = parse.apply(without.toString());
                // Expects a result exactly when the removed key is the row's optional one; for
                // `UserParser` only `pets` may be absent.
                assertEquals(key, key.equals(c[2]), parsed != null);
            }
        }
        assertEquals(1, new PetVarietyParser("{dog:[],cat:[{id:1,pid:0,name:n,avatar:a}]}", false)
                .doListParser().size());
    }

    @Test
    public void orderPetFosterFields() throws Exception {
        String foster = "{id:1,user_id:2,nickname:n,avatar:a,weight:3,weight_name:w,price:9,orders_type:2,"
                + "foster_day:3,room:2,food:1}";
        // Orders type 2 reads foster days, room and food.
        OrderPetModel m = new OrderPetParser(foster).doParser();
        assertEquals("3 2 1", m.getFoster() + " " + m.getRoom() + " " + m.getFood());
        JSONObject bath = new JSONObject(foster);
        // With type "0" the foster fields are not read, so removing `room` still parses and foster
        // comes back null.
        bath.put("orders_type", "0");
        bath.remove("room");
        m = new OrderPetParser(bath.toString()).doParser();
        assertNull(m.getFoster());
        assertEquals("0", m.getType());
    }

    @Test
    public void remarkKeepsActiveTags() {
        // Only tags with status 1 are kept, in their original order, so id 3 "c" moves to index 1.
        List<?> tags = new RemarkParser("[{id:1,orders:1,name:a,status:1},{id:2,orders:2,name:b,status:0},"
                + "{id:3,orders:3,name:c,status:1}]").doListParser();
        assertEquals(2, tags.size());
        assertEquals("c", ((RemarkModel) tags.get(1)).getName());
        // When every tag is filtered out the result is null, not an empty list.
        assertNull(new RemarkParser("[{id:2,orders:2,name:b,status:0}]").doListParser());
    }

    /** Stripes across the long side: first quarter red, middle half blue, last quarter green. */
    static Bitmap striped(int w, int h) {
        int[] px = new int[w * h];
        int len = Math.max(w, h);
        for (int i = 0; i < px.length; i++) {
            int at = w >= h ? i % w : i / w;
            px[i] = at < len / 4 ? Color.RED : at < len * 3 / 4 ? Color.BLUE : Color.GREEN;
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void miniBitmapCropsCentre() {
        // A 400x200 image cropped to a 1:1 ratio keeps the central 200x200, which is columns
        // 100-299, all blue. The 100x400 image at 1:2 keeps rows 100-299 at 100x200. A 200x100
        // image already at 2:1 comes back at its own size, not scaled to 20x10.
        Bitmap wide = MiniBitmap.cutBitmap(striped(400, 200), 100, 100);
        Bitmap tall = MiniBitmap.cutBitmap(striped(100, 400), 50, 100);
        Bitmap same = MiniBitmap.cutBitmap(striped(200, 100), 20, 10);
        assertEquals("200x200 100x200 200x100", wide.getWidth() + "x" + wide.getHeight() + " "
                + tall.getWidth() + "x" + tall.getHeight() + " " + same.getWidth() + "x" + same.getHeight());
        for (Bitmap b : new Bitmap[]{wide, tall}) {
            // Blue in both opposite corners shows the crop is centred, with no red or green edge
            // left.
            assertEquals(Color.BLUE, b.getPixel(0, 0));
            assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 1, b.getHeight() - 1));
        }
        // The unchanged image keeps its red first quarter at the origin.
        assertEquals(Color.RED, same.getPixel(0, 0));
        assertNull(MiniBitmap.cutBitmap(null, 1, 1));
    }
}
