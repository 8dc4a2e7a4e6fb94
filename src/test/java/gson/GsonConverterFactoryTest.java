/*
 * Sends a Word through a Retrofit service built with GsonConverterFactory and checks both
 * directions. The request body must be the exact JSON of its fields, and the echoed response must
 * be read back into an object with the same values. The Korean text also checks that non-ASCII
 * characters survive the UTF-8 round trip.
 */
package gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonConverterFactoryTest {

    public static class Word {
        public String word;
        public int level;
    }

    public interface EchoApi {
        @POST("echo")
        retrofit2.Call<Word> echo(@Body Word word);
    }

    @Test
    public void wordGoesOutAsJsonAndComesBackAsObject() throws Exception {
        // A one-slot array lets the interceptor lambda hand the sent body back to the test, since
        // a lambda can capture only effectively final locals.
        String[] sent = new String[1];
        // Answers every call with the JSON body it was sent, without a network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer buffer = new Buffer();
            // The body is written into an okio Buffer and read as UTF-8 so it can be compared as
            // text.
            request.body().writeTo(buffer);
            sent[0] = buffer.readUtf8();
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                    .code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), sent[0])).build();
        }).build();
        // The interceptor returns a response without calling proceed, so nothing ever reaches
        // localhost.
        EchoApi api = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(new GsonConverterFactory(new Gson())).build()
                .create(EchoApi.class);
        Word word = new Word();
        word.word = "사과";
        word.level = 3;

        Word back = api.echo(word).execute().body();

        // Fields in the expected text follow Word's declaration order, and the Hangul stays
        // unescaped.
        assertEquals("{\"word\":\"사과\",\"level\":3}", sent[0]);
        assertEquals("사과", back.word);
        assertEquals(3, back.level);
    }
}
