/*
 * Turns a raw string response into a typed result: the subclass's type argument decides whether
 * the text goes to onText as is or is parsed by Gson into onResult.
 */
package app.http;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<Result> implements IHttpCallBack {
    // Reads the type argument given by the concrete subclass.
    public Class<?> resultClassOf(Object instance) {
        // Expects the instance's class to extend JsonCallback directly with a concrete class
        // argument, as new JsonCallback<String>() { } does; otherwise a cast throws
        // ClassCastException.
        final Type superClass = instance.getClass().getGenericSuperclass();
        final ParameterizedType paramType = (ParameterizedType) superClass;
        final Type[] types = paramType.getActualTypeArguments();
        return (Class<?>) types[0];
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String result) {
        final Class<?> resultClass = resultClassOf(this);
        if (resultClass == String.class) {
            onText(result);
            return;
        }

        onResult(new com.google.gson.Gson().fromJson(result, (Class<Result>) resultClass));
    }

    public void onResult(Result result) {
    }

    public abstract void onText(String result);

}
