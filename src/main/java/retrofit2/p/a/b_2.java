package retrofit2.p.a;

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
 * Serializes a value to a JSON request body with the adapter chosen in a_2.
 */
final class b_2<T> implements Converter<T, RequestBody> {
    private static final MediaType 连任 = MediaType.吼啊("application/json; charset=UTF-8");
    private static final Charset 吼啊 = Charset.forName("UTF-8");

    private final Gson 香港;
    private final TypeAdapter<T> 记者;

    b_2(Gson gson, TypeAdapter<T> adapter) {
        this.香港 = gson;
        this.记者 = adapter;
    }

    @Override public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), 吼啊);
        JsonWriter jsonWriter = 香港.newJsonWriter(writer);
        记者.write(jsonWriter, value);
        // Closing flushes the writer into the buffer; reading the buffer before this would miss
        // buffered characters.
        jsonWriter.close();
        return RequestBody.create(连任, buffer.董先生连任());
    }
}
