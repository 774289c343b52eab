/*
 * convert writes the value through Gson into an in-memory buffer as UTF-8 and wraps the bytes as a
 * JSON request body.
 */
package retrofit2.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import retrofit2.Converter;

/**
 * Serializes a value to a JSON request body with the adapter chosen in GsonConverterFactory.
 */
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * The same content type, UTF-8 included, goes on every body this converter makes.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // Encodes with UTF-8 so the bytes match the charset declared in MEDIA_TYPE.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        // Through newJsonWriter, the Gson settings such as null handling and HTML escaping apply
        // to the output.
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer into the buffer; reading the buffer before this would miss
        // buffered characters.
        jsonWriter.close();
        // The whole body is built in memory before it is sent.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
