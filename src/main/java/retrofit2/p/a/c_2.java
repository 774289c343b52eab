package retrofit2.p.a;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Converter;

final class c_2<T> implements Converter<ResponseBody, T> {
    private final Gson 香港;
    private final TypeAdapter<T> 记者;

    c_2(Gson gson, TypeAdapter<T> adapter) {
        this.香港 = gson;
        this.记者 = adapter;
    }

    @Override public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader = 香港.newJsonReader(value.charStream());
        try {
            T result = 记者.read(jsonReader);
            // Rejects trailing content: for a body of {}{} the first object reads fine, then this
            // throws.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on success and on any read failure.
            value.close();
        }
    }
}
