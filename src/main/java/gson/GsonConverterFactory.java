/*
 * Retrofit converter factory that uses one shared Gson instance in both directions. Outgoing
 * request bodies are written as JSON by GsonRequestBodyConverter, and response bodies are read by
 * GsonResponseBodyConverter. For each call it looks up Gson's TypeAdapter for the declared Java
 * type and passes it, with the Gson instance, to the converter.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import converter.GsonResponseBodyConverter;

/**
 * A {@linkplain Converter.Factory converter} which uses GSON to serialize instances of Java objects to JSON via Gson.
 */
public final class GsonConverterFactory extends Converter.Factory
{
	public final Gson gson;

	public GsonConverterFactory(Gson gson)
	{
		this.gson = gson;
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotations, Annotation[] methodAnnotations, Retrofit retrofit)
	{
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new GsonRequestBodyConverter<>(gson, adapter);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit)
	{
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new GsonResponseBodyConverter(gson, adapter);
	}
}
