/*
 * Turns a value into a JSON request body. The type's Gson adapter writes the value as UTF-8
 * through a JsonWriter into an in-memory okio buffer, and those bytes become the body with an
 * application/json media type.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody>
{
	public static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	public static final Charset    UTF8       = Charset.forName("UTF-8");

	public final Gson            gson;
	public final TypeAdapter<T> adapter;

	public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter)
	{
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override
	public RequestBody convert(T value) throws IOException 
	{
		Buffer                  buffer = new Buffer();
		Writer                  writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
		JsonWriter jsonWriter = gson.newJsonWriter(writer);
		
		adapter.write(jsonWriter, value);
		// Closing flushes the writer chain into the buffer. Reading the bytes before this step
		// could miss characters still held by the writer.
		jsonWriter.close();

		return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
	}
}
