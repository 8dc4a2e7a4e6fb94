package converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import retrofit2.Converter;

import okhttp3.ResponseBody;

import java.io.IOException;

/**
 * Reads a response body as JSON into the adapter's type; the counterpart of
 * gson.GsonRequestBodyConverter.
 */
public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T>
{
	public final Gson           gson;
	public final TypeAdapter<T> adapter;

	public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter)
	{
		this.gson = gson;
		this.adapter = adapter;
	}

	@Override
	public T convert(ResponseBody value) throws IOException
	{
		// The body's charset (UTF-8 when the response names none) decodes the characters.
		JsonReader jsonReader = gson.newJsonReader(value.charStream());
		try {
			T result = adapter.read(jsonReader);
			// Anything after the first JSON value means the body was not one document.
			if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
				throw new JsonIOException("JSON document was not fully consumed.");
			}
			return result;
		} finally {
			// Closing releases the connection, also when reading failed.
			value.close();
		}
	}
}
