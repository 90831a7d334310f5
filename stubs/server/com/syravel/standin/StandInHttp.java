package com.syravel.standin;

// Stand-in of the SDK's chat backend, for tests and the example.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The HTTP API under /api/, on the socket.io port: it sits in netty-socketio's pipeline before the
 * authorize handler. Parameters come from the query or a JSON body.
 */
final class StandInHttp extends SimpleChannelInboundHandler<FullHttpRequest> {

    private static final String S2S = "/api/s2s/v1.0";
    private static final String SDK = "/api/sdk/v3.0";

    private final StandInServer mServer;

    StandInHttp(StandInServer server) {
        super(false);
        mServer = server;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest request) throws Exception {
        QueryStringDecoder uri = new QueryStringDecoder(request.uri());
        if (!uri.path().startsWith("/api/")) {
            ctx.fireChannelRead(request);
            return;
        }
        FullHttpResponse response;
        try {
            response = route(uri.path(), request, params(uri, request));
        } finally {
            request.release();
        }
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.CLOSE);
        ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
    }

    private FullHttpResponse route(String path, FullHttpRequest request, Map<String, String> params) throws UnsupportedEncodingException {
        JsonObject body = new JsonObject();
        try {
            switch (path) {
                case S2S + "/apps/auth":
                    String appToken = mServer.authenticateApp(params.get("app_id"), params.get("client_secret"));
                    if (appToken == null) {
                        return json(HttpResponseStatus.UNAUTHORIZED, error("Invalid app credentials"));
                    }
                    body.addProperty("token", appToken);
                    return json(HttpResponseStatus.OK, body);
                case S2S + "/apps/users":
                    String authorization = request.headers().get(HttpHeaderNames.AUTHORIZATION, "");
                    String bearer = authorization.startsWith("Bearer ") ? authorization.substring("Bearer ".length()) : null;
                    body.addProperty("user_token", mServer.appUserToken(bearer, params.get("user_id")));
                    return json(HttpResponseStatus.OK, body);
                case "/api/v3.0/service_state":
                    return json(HttpResponseStatus.OK, mServer.serviceState(params.get("appId")));
                case SDK + "/login_form":
                    return form(true, params);
                case SDK + "/register_form":
                    return form(false, params);
                default:
                    return json(HttpResponseStatus.NOT_FOUND, error("Not found: " + path));
            }
        } catch (StandInApp.Fail fail) {
            return json(HttpResponseStatus.BAD_REQUEST, error(fail.getMessage()));
        }
    }

    /**
     * The login and register pages, opened with token (the current user's) and callback_url. A
     * submitted form ends in a redirect to callback_url?token=<the new token>; a refused one shows
     * the form again with the reason.
     */
    private FullHttpResponse form(boolean login, Map<String, String> params) throws UnsupportedEncodingException {
        String token = params.get("token");
        String callbackUrl = params.get("callback_url");
        String field = login ? "user_id" : "nick";
        String error = null;
        if (token == null || callbackUrl == null || callbackUrl.isEmpty()) {
            error = "The page needs token and callback_url";
        } else if (params.containsKey(field)) {
            try {
                String newToken = login ? mServer.login(token, params.get(field)) : mServer.register(token, params.get(field));
                String location = callbackUrl + (callbackUrl.contains("?") ? "&" : "?") + "token=" + URLEncoder.encode(newToken, "UTF-8");
                FullHttpResponse redirect = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.FOUND);
                redirect.headers().set(HttpHeaderNames.LOCATION, location);
                return redirect;
            } catch (StandInApp.Fail fail) {
                error = fail.getMessage();
            }
        }

        String title = login ? "Log in" : "Register";
        StringBuilder page = new StringBuilder();
        page.append("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body>\n");
        page.append("<h1>").append(title).append("</h1>\n");
        if (error != null) {
            page.append("<p class=\"error\">").append(escape(error)).append("</p>\n");
        }
        if (token != null && callbackUrl != null && !callbackUrl.isEmpty()) {
            page.append("<form method=\"get\" action=\"").append(login ? "login_form" : "register_form").append("\">\n");
            page.append("<input type=\"hidden\" name=\"token\" value=\"").append(escape(token)).append("\">\n");
            page.append("<input type=\"hidden\" name=\"callback_url\" value=\"").append(escape(callbackUrl)).append("\">\n");
            page.append("<label>").append(login ? "User id" : "Nick").append(" <input name=\"").append(field).append("\"></label>\n");
            page.append("<button type=\"submit\">").append(title).append("</button>\n</form>\n");
        }
        page.append("</body></html>\n");
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                Unpooled.copiedBuffer(page.toString(), StandardCharsets.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "text/html; charset=utf-8");
        return response;
    }

    private static Map<String, String> params(QueryStringDecoder uri, FullHttpRequest request) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> param : uri.parameters().entrySet()) {
            params.put(param.getKey(), param.getValue().get(0));
        }
        String body = request.content().toString(StandardCharsets.UTF_8);
        if (!body.isEmpty()) {
            for (Map.Entry<String, JsonElement> member : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(member.getKey(), member.getValue().getAsString());
            }
        }
        return params;
    }

    private static JsonObject error(String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error_desc", description);
        return body;
    }

    private static FullHttpResponse json(HttpResponseStatus status, JsonObject body) {
        FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status,
                Unpooled.copiedBuffer(body.toString(), StandardCharsets.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
        return response;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
