/*
 * Gathers the device, message, channel extra data, callback and candidate routes of one send
 * through Builder, then fixes them in final fields. build copies the builder's routes, sorts the
 * copy by weight from largest to smallest and wraps it as unmodifiable. Builder setters can be
 * called in any order and more than once, and the last value wins. Fields never set stay null.
 */
package send;

import com.galrenex.sdk.iot.channel.kit.model.QuecIotChannelExtraData;
import com.galrenex.sdk.iot.protocol.inter.device.Device;
import com.galrenex.sdk.iot.protocol.inter.model.data.MessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.protocol.Protocol;
import callback.QuecCallback;
import routing.RoutePriority;

/**
 * A data point send and the routes it may take, highest weight first.
 */
public class SendRequest {
    public final Device device;
    public final MessageModel message;
    public final QuecIotChannelExtraData extraData;
    @SuppressWarnings("rawtypes")
    public final QuecCallback callback;
    public final List<Route> routes;

    private SendRequest(Builder builder) {
        device = builder.device;
        message = builder.message;
        extraData = builder.extraData;
        callback = builder.callback;
        // Working on a copy means a later addRoute on the same Builder does not change a request
        // that is already built, since build leaves the builder's list in place.
        List<Route> sorted = new ArrayList<>(builder.routes);
        // This sorts in descending order, so weights 1, 5, 3 become 5, 3, 1. Collections.sort is
        // stable, so routes with equal weight keep the order they were added in.
        Collections.sort(sorted, (a, b) -> Integer.compare(b.weight, a.weight));
        routes = Collections.unmodifiableList(sorted);
    }

    /**
     * The constructor is package-private, so outside the send package a route can only be made
     * through Builder.addRoute.
     */
    public static class Route {
        public final int weight;
        public final Protocol protocol;
        public final RoutePriority priority;

        Route(int weight, Protocol protocol, RoutePriority priority) {
            this.weight = weight;
            this.protocol = protocol;
            this.priority = priority;
        }
    }

    public static class Builder {
        private Device device;
        private MessageModel message;
        private QuecIotChannelExtraData extraData;
        @SuppressWarnings("rawtypes")
        private QuecCallback callback;
        private final List<Route> routes = new ArrayList<>();

        public Builder device(Device device) {
            this.device = device;
            return this;
        }

        public Builder message(MessageModel message) {
            this.message = message;
            return this;
        }

        public Builder extraData(QuecIotChannelExtraData extraData) {
            this.extraData = extraData;
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Builder callback(QuecCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder addRoute(int weight, Protocol protocol, RoutePriority priority) {
            routes.add(new Route(weight, protocol, priority));
            return this;
        }

        public SendRequest build() {
            return new SendRequest(this);
        }
    }
}
