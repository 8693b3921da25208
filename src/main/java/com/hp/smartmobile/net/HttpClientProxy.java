/*
 * Wraps another Apache HttpClient so that every request first gets an HTTP proxy chosen for its
 * target host, and then hands the call on to the wrapped client unchanged. The proxy is looked up
 * in a fixed order: the app's SmartMobile settings, then the JVM system properties, then Android's
 * default proxy, and last the secure system setting. Hosts that match the semicolon-separated
 * no-proxy list in the settings never get a proxy. getProxy runs the same lookup but returns a
 * java.net.Proxy, for code that does not go through HttpClient.
 */
package com.hp.smartmobile.net;

import android.content.Context;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.config.SmartMobileSettings;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.URL;
import java.util.regex.Pattern;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;
import org.apache.log4j.Logger;

/**
 * Get proxy from system or smartmobile settings
 */
@SuppressWarnings("deprecation")
public class HttpClientProxy implements HttpClient {
    private static final String TAG = "HttpClientProxy";
    /**
     * Client that does the real network work; every execute, getParams and getConnectionManager
     * call is forwarded to it.
     */
    private HttpClient mRawClient;
    /**
     * Android context used for the secure-settings lookup. The execute methods always pass this
     * one, never the HttpContext their caller gives.
     */
    private Context mContext;
    /**
     * No-proxy host patterns, compiled once on the first checkNeedProxy call and then reused.
     * Changes to the settings made later are not picked up by this instance.
     */
    private Pattern[] mNoProxyHost;

    public HttpClientProxy(HttpClient client, Context context) {
        mRawClient = client;
        mContext = context;
    }

    /**
     * Only the request's own params get the DEFAULT_PROXY route parameter, so the proxy applies to
     * this request and the wrapped client's shared params are left alone. When no proxy is chosen,
     * the params are not touched.
     */
    protected void addProxy(HttpUriRequest request, Context context) {
        String host = request.getURI().getHost();
        HttpHost proxy = getProxyByHost(host, context);
        if (proxy != null) {
            request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    proxy);
        }
    }

    /**
     * Same as the overload above, but the host is taken from the explicit target, because an
     * HttpRequest has no absolute URI of its own.
     */
    public void addProxy(HttpHost target, HttpRequest request, Context context) {
        String host = target.getHostName();
        HttpHost proxy = getProxyByHost(host, context);
        if (proxy != null) {
            request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                    proxy);
        }
    }

    /**
     * Returns null when the host is on the no-proxy list or no source gives a non-empty proxy
     * host. If a custom proxy is configured, an excluded host gets null and does not fall back to
     * the system sources.
     */
    protected HttpHost getProxyByHost(String host, Context context) {
        HttpHost proxy = null;
        // read the proxy info in settings
        final SmartMobileSettings smSettings = SmartMobile.singleton()
                .getSmartMobileSettings();

        if (smSettings.isCustomProxy()
                && smSettings.getProxyAddress().length() > 0) {
            if (checkNeedProxy(host)) {
                proxy = new HttpHost(smSettings.getProxyAddress(),
                        smSettings.getProxyPort(), "http");
            }
        } else {
            if (checkNeedProxy(host)) {
                String proxyHost = null;
                int proxyPort = 0;
                // A system http.proxyHost wins over Android's default proxy. A missing
                // http.proxyPort falls back to 80.
                if (System.getProperty("http.proxyHost") != null
                        && System.getProperty("http.proxyHost").length() > 0) {
                    String port = System.getProperty("http.proxyPort");
                    proxyHost = System.getProperty("http.proxyHost");
                    proxyPort = port != null ? Integer.parseInt(port) : 80;
                } else if (android.net.Proxy.getDefaultHost() != null
                        && android.net.Proxy.getDefaultHost().length() > 0) {
                    proxyHost = android.net.Proxy.getDefaultHost();
                    proxyPort = android.net.Proxy.getDefaultPort();
                } else {
                    String host2 = android.provider.Settings.Secure.getString(
                            context.getContentResolver(),
                            android.provider.Settings.Secure.HTTP_PROXY);

                    if (host2 != null) {
                        proxyHost = host2.split(":")[0];
                        proxyPort = Integer.parseInt(host2.split(":")[1]);
                    }
                }

                // A host found with an empty name still counts as no proxy.
                if (proxyHost != null && proxyHost.length() > 0) {
                    proxy = new HttpHost(proxyHost, proxyPort, "http");
                }

            }
        }

        return proxy;
    }

    /**
     * Returns false when the host fully matches any no-proxy pattern. Each entry has its dots
     * escaped and each "*" turned into "([^.]+)", which stands for exactly one label. For example,
     * "*.corp.local" matches "mail.corp.local" but not "a.b.corp.local" or "corp.local". An empty
     * list splits into one empty pattern, which matches only an empty host.
     */
    protected boolean checkNeedProxy(String host) {
        if (mNoProxyHost == null) {
            String noProxyHosts = SmartMobile.singleton()
                    .getSmartMobileSettings().getNoProxyHost();
            String[] split = noProxyHosts.split(";");
            mNoProxyHost = new Pattern[split.length];
            for (int i = 0; i < split.length; i++) {
                String pattern = split[i];
                pattern = pattern.replaceAll("\\.", "\\\\.");
                pattern = pattern.replaceAll("\\*", "([^.]+)");
                mNoProxyHost[i] = Pattern.compile(pattern);
            }
        }

        for (int i = 0; i < mNoProxyHost.length; i++) {
            // matches() needs the whole host to match, so "corp.local" does not exclude
            // "x.corp.local.net".
            if (mNoProxyHost[i].matcher(host).matches()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Does the same lookup and precedence as getProxyByHost, but builds a java.net.Proxy of type
     * HTTP for URLConnection-style callers. It returns Proxy.NO_PROXY, never null, when no proxy
     * applies.
     */
    public Proxy getProxy(URL url, Context context) {
        Proxy proxy = Proxy.NO_PROXY;

        final SmartMobileSettings smSettings = SmartMobile.singleton()
                .getSmartMobileSettings();
        if (smSettings.isCustomProxy()
                && smSettings.getProxyAddress().length() > 0) {
            if (checkNeedProxy(url.getHost())) {
                proxy = new Proxy(Type.HTTP, new InetSocketAddress(
                        smSettings.getProxyAddress(), smSettings.getProxyPort()));
            }
        } else {
            if (checkNeedProxy(url.getHost())) {
                String proxyHost = null;
                int proxyPort = 0;

                if (System.getProperty("http.proxyHost") != null
                        && System.getProperty("http.proxyHost").length() > 0) {
                    String port = System.getProperty("http.proxyPort");
                    proxyHost = System.getProperty("http.proxyHost");
                    proxyPort = port != null ? Integer.parseInt(port) : 80;
                } else if (android.net.Proxy.getDefaultHost() != null
                        && android.net.Proxy.getDefaultHost().length() > 0) {
                    proxyHost = android.net.Proxy.getDefaultHost();
                    proxyPort = android.net.Proxy.getDefaultPort();
                } else {
                    String host = android.provider.Settings.Secure.getString(
                            context.getContentResolver(),
                            android.provider.Settings.Secure.HTTP_PROXY);

                    if (host != null) {
                        proxyHost = host.split(":")[0];
                        proxyPort = Integer.parseInt(host.split(":")[1]);
                    }
                }

                if (proxyHost != null && proxyHost.length() > 0) {
                    proxy = new Proxy(Type.HTTP, new InetSocketAddress(
                            proxyHost, proxyPort));
                }
            }
        }

        return proxy;
    }

    @Override
    public HttpResponse execute(HttpUriRequest request)
            throws ClientProtocolException, IOException {
        // The proxy must be set before delegating, because the wrapped client reads the route
        // parameter while it executes.
        addProxy(request, mContext);
        HttpResponse response = mRawClient.execute(request);
        return response;
    }

    @Override
    public HttpResponse execute(HttpUriRequest request, HttpContext context)
            throws ClientProtocolException, IOException {
        addProxy(request, mContext);
        HttpResponse response = mRawClient.execute(request, context);
        return response;
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request)
            throws ClientProtocolException, IOException {
        addProxy(target, request, mContext);
        HttpResponse response = mRawClient.execute(target, request);
        return response;
    }

    @Override
    public <T> T execute(HttpUriRequest request,
            ResponseHandler<? extends T> responseHandler)
            throws ClientProtocolException, IOException {
        addProxy(request, mContext);
        T response = mRawClient.execute(request, responseHandler);
        return response;
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request,
            HttpContext context) throws ClientProtocolException, IOException {
        addProxy(target, request, mContext);
        HttpResponse response = mRawClient.execute(target, request, context);
        return response;
    }

    @Override
    public <T> T execute(HttpUriRequest request,
            ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws ClientProtocolException, IOException {
        addProxy(request, mContext);
        T response = mRawClient.execute(request, responseHandler, context);
        return response;
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request,
            ResponseHandler<? extends T> responseHandler)
            throws ClientProtocolException, IOException {
        addProxy(target, request, mContext);
        T response = mRawClient.execute(target, request, responseHandler);
        return response;
    }

    @Override
    public <T> T execute(HttpHost target, HttpRequest request,
            ResponseHandler<? extends T> responseHandler, HttpContext context)
            throws ClientProtocolException, IOException {
        addProxy(target, request, mContext);
        T response = mRawClient.execute(target, request, responseHandler, context);
        return response;
    }

    @Override
    public ClientConnectionManager getConnectionManager() {
        return mRawClient.getConnectionManager();
    }

    @Override
    public HttpParams getParams() {
        return mRawClient.getParams();
    }

    /**
     * Calls a public no-argument close() on the wrapped client through reflection, since the
     * HttpClient interface does not declare one. A client without such a method is skipped and
     * nothing is logged. Failures inside close() are logged as warnings and not rethrown.
     */
    public void close() {
        try {
            Method method = mRawClient.getClass().getMethod("close");
            if (method != null) {
                method.invoke(mRawClient);
            }
        } catch (NoSuchMethodException e) {
            getLogger();
        } catch (IllegalArgumentException e) {
            getLogger().warn(e.toString(), e);
        } catch (IllegalAccessException e) {
            getLogger().warn(e.toString(), e);
        } catch (InvocationTargetException e) {
            getLogger().warn(e.toString(), e);
        }
    }

    private static Logger getLogger() {
        return Logger.getLogger("HttpClientProxy");
    }

}
