/*
 * Hosts one full-window WebView for the configured sites and lets only https links on those sites'
 * domains into it. onCreate sets up the window and views, attaches a back callback to the
 * dispatcher, reads the saved site and any start link, and hands both to a StartupTask on the
 * single-thread startupExecutor. onNewIntent loads links from later intents. onSaveInstanceState
 * stores the current URL so that onCreate can restore it. The pause, resume and destroy handlers
 * keep the WebView, the delayed ocultar, cookies and startupExecutor in step with the lifecycle.
 * openExternal hands non-web links to other apps, and page messages arrive through a
 * WebMessageListener limited to the same domains.
 */
package io.torralor.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ActivityListener;
import unnamed.ActivityRunnable;
import unnamed.ArrayHelpers;
import unnamed.BackCallback;
import unnamed.BackgroundCheck;
import unnamed.BaseActivity;
import unnamed.ChromeClient;
import unnamed.ClickHandler;
import unnamed.CollectionHelpers;
import unnamed.DelegatingInvocationHandler;
import unnamed.DeliveryTask;
import unnamed.DispatchRunnable;
import unnamed.DownloadHandler;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerBase;
import unnamed.InsetsControllerImpl;
import unnamed.InsetsListeners;
import unnamed.PrincipalWebClient;
import unnamed.ProviderWrapper;
import unnamed.PushApi;
import unnamed.PushTask;
import unnamed.ResultContract;
import unnamed.ResultLauncher;
import unnamed.SetHelpers;
import unnamed.SimpleCallback;
import unnamed.Sites;
import unnamed.StartupTask;
import unnamed.StringHelpers;
import unnamed.ValueHolder;
import unnamed.ViewInsets;
import unnamed.WebFeatures;
import unnamed.WebMessageListenerAdapter;
import unnamed.WebViewProviders;
import unnamed.WindowSetup;

public final class Principal extends BaseActivity {
    public static final int NONE;
    /**
     * Null until loadWebView succeeds and again after onDestroy, so every lifecycle method checks
     * it before use.
     */
    public WebView webView;
    public FrameLayout miolo;
    /**
     * Made visible when the WebView cannot be created.
     */
    public View offline;
    /**
     * Hidden when the WebView cannot be created; onResume schedules ocultar only once this view is
     * GONE.
     */
    public View abertura;
    public boolean fullscreen;
    public long voltar;
    /**
     * Chrome client of the WebView; the back dispatcher calls its onHideCustomView while customView
     * is non-null.
     */
    public final ChromeClient chromeClient = new ChromeClient(this);
    /**
     * Non-null while a custom view is shown; the dispatcher's onBackPressed() checks it first.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ValueCallback filePathCallback;
    /**
     * Single-thread executor that runs the StartupTask; it is shut down in onDestroy.
     */
    public final ExecutorService startupExecutor = Executors.newSingleThreadExecutor();
    public String link1 = "";
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted 1000 ms after onResume when abertura is GONE. It is removed on pause, on resume
     * before being reposted, and together with all other callbacks in onDestroy.
     */
    public final ActivityRunnable ocultar = new ActivityRunnable(this, (byte) 1);
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher fileLauncher;

    static {
        NONE = 0;
    }

    /**
     * Both result launchers are registered while the activity is being constructed, before
     * onCreate runs.
     */
    public Principal() {
        final ResultContract contract = new ResultContract((byte) 0);
        this.permissionLauncher = this.registerForResult(new SimpleCallback((byte) 23), contract);
        final ResultContract contract2 = new ResultContract((byte) 1);
        this.fileLauncher = this.registerForResult(new ActivityListener(this), contract2);
    }

    /**
     * Accepts only an https URI whose lowercased host equals a configured domain or ends with a
     * dot plus that domain. Example with domain example.com: app.example.com passes, while
     * badexample.com fails because it neither equals example.com nor ends with .example.com. A
     * null host or an empty domain list gives false.
     */
    public static boolean isAllowedUrl(final Uri uri) {
        if (!"https".equals(uri.getScheme())) {
            return false;
        }
        final String host = uri.getHost();
        final String lowerCase;
        if (host != null) {
            // Locale.ROOT makes the lowercasing independent of the device language.
            lowerCase = host.toLowerCase(Locale.ROOT);
        } else {
            lowerCase = null;
        }
        if (lowerCase != null) {
            final List domains = Sites.domains();
            if (!domains.isEmpty()) {
                final Iterator iterator = domains.iterator();
                while (iterator.hasNext()) {
                    final String s = (String) iterator.next();
                    if (lowerCase.equals(s) || lowerCase.endsWith("." + s)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the URL to load, or null when the link is not allowed.
     */
    public static String resolveLink(final String s) {
        // A single leading slash means a path on the current site. Links starting with // or /\
        // are excluded here so they go through the host check below. Example: /promo becomes
        // Sites.url("/promo"), while //other.host/x parses with no scheme and so returns null.
        if (StringHelpers.startsWith(s, "/") && !s.startsWith("//") && !s.startsWith("/\\")) {
            return Sites.url(s);
        }
        final Uri parse = Uri.parse(s);
        final String string = parse.toString();
        if (isAllowedUrl(parse) && parse.getUserInfo() == null) {
            return string;
        }
        return null;
    }

    /**
     * Creates and configures the WebView, then loads s, or a start page on the current site when s
     * is null.
     */
    public final void loadWebView(final String s) {
        final WebView webView;
        try {
            webView = new WebView(this);
        } catch (final Exception ex) {
            // WebView is unavailable: show the offline screen instead.
            this.offline.setVisibility(View.VISIBLE);
            this.abertura.setVisibility(View.GONE);
            return;
        }
        this.webView = webView;
        webView.setBackgroundColor(this.getColor(R.color.webview_fundo));
        this.miolo.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSupportMultipleWindows(true);
        // File and content access are off, so pages cannot load local files or content provider
        // data through this WebView.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setUserAgentString(settings.getUserAgentString() + " DemoApp/1.0.0");
        // The third-party cookie setting applies to this WebView instance only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // The message listener is added before the first loadUrl, so the first page already gets
        // it.
        this.registerWebMessageListener(webView);
        webView.setWebViewClient(new PrincipalWebClient(this, (byte) 1));
        webView.setWebChromeClient(this.chromeClient);
        webView.setDownloadListener(new DownloadHandler(this));
        final SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
        // The flag is read before it is written, so only the first load with these preferences
        // uses the UTM query; every later start loads "/".
        final boolean opened = preferences.getBoolean("aberto", false);
        preferences.edit().putBoolean("aberto", true).apply();
        webView.loadUrl(s != null ? s : Sites.url(opened ? "/" : "/?utm_source=app&utm_medium=android"));
    }

    /**
     * Shows or hides the system bars through the controller for the running API level, then asks
     * the content view to apply window insets again.
     */
    public final void setSystemBarsVisible(final boolean visible) {
        final Window window = this.getWindow();
        final View decorView = this.getWindow().getDecorView();
        final ValueHolder holder = new ValueHolder(decorView);
        final int sdkInt = Build.VERSION.SDK_INT;
        InsetsControllerImpl controller;
        if (sdkInt >= 35) {
            controller = new InsetsControllerApi35(window, holder);
        } else if (sdkInt >= 30) {
            controller = new InsetsControllerApi30(window, holder);
        } else if (sdkInt >= 26) {
            controller = new InsetsControllerApi26(window, holder);
        } else {
            controller = new InsetsControllerBase(window, holder);
        }
        if (visible) {
            controller.showSystemBars();
        } else {
            controller.hideSystemBars();
        }
        final View content = this.findViewById(R.id.conteudo);
        ViewInsets.requestApply(content);
    }

    /**
     * Hands a link to another app. Any exception from parsing or starting the intent is swallowed,
     * so a bad link does nothing.
     */
    public final void openExternal(final Uri uri) {
        try {
            final Intent intent;
            if ("intent".equals(uri.getScheme())) {
                // Flag 1 parses the intent: URI form. Clearing the component and the selector
                // means the target is found from the intent's action and data, not named by the
                // link.
                intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent("android.intent.action.VIEW", uri);
            }
            // Links with the file, content, javascript, data or blob schemes are not started; all
            // others are started with the BROWSABLE category and FLAG_ACTIVITY_NEW_TASK.
            if (!SetHelpers.setOf(new String[] { "file", "content", "javascript", "data", "blob" }).contains(uri.getScheme())) {
                this.startActivity(intent.addCategory("android.intent.category.BROWSABLE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (final Exception ex) {
            // Links that cannot be parsed or opened are ignored.
        }
    }

    /**
     * Does nothing when the feature is not reported. When the feature is reported but the
     * installed WebView lacks support, it throws UnsupportedOperationException.
     */
    public final void registerWebMessageListener(final WebView webView) {
        if (WebFeatures.isSupported("WEB_MESSAGE_LISTENER")) {
            if (WebFeatures.messageListener.isSupportedByWebView()) {
                // Removing any "AppMA" listener first lets a repeated call replace the earlier
                // listener instead of clashing with it.
                WebViewProviders.providerFor(webView).boundary.removeWebMessageListener("AppMA");
                final Iterable domains = Sites.domains();
                final ArrayList<String> list = new ArrayList<String>();
                final Iterator iterator = domains.iterator();
                while (iterator.hasNext()) {
                    final String suffix = (String) iterator.next();
                    list.addAll(ArrayHelpers.asList(new String[] { "https://" + suffix, "https://*." + suffix }));
                }
                final Set origins = CollectionHelpers.toSet(list);
                final ActivityListener appCallback = new ActivityListener(this);
                if (WebFeatures.messageListener.isSupportedByWebView()) {
                    final ProviderWrapper provider = WebViewProviders.providerFor(webView);
                    final String[] array = (String[]) origins.toArray(new String[0]);
                    final WebMessageListenerAdapter webMessageListenerImpl = new WebMessageListenerAdapter(appCallback);
                    provider.boundary.addWebMessageListener("AppMA", array, new DelegatingInvocationHandler(webMessageListenerImpl));
                    return;
                }
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Window window = this.getWindow();
        final int sdkInt = Build.VERSION.SDK_INT;
        // Window setup depends on the API level; below API 30 the layout bits are ORed into the
        // existing flags so earlier flags stay set.
        if (sdkInt >= 35) {
            WindowSetup.applyApi35(window);
        } else if (sdkInt >= 30) {
            WindowSetup.applyApi30(window);
        } else {
            final View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        this.setContentView(R.layout.principal);
        this.miolo = this.findViewById(R.id.miolo);
        this.offline = this.findViewById(R.id.offline);
        this.abertura = this.findViewById(R.id.abertura);
        final View viewById = this.findViewById(R.id.conteudo);
        final ActivityListener bottomPaddingApplier = new ActivityListener(this);
        InsetsListeners.set(viewById, bottomPaddingApplier);
        this.findViewById(R.id.tentar).setOnClickListener(new ClickHandler(this));
        this.backDispatcher.get().addCallback(this, new BackCallback(this));
        // A site saved under "atual" replaces Sites.current before anything loads.
        final String string = this.getSharedPreferences("sites", MODE_PRIVATE).getString("atual", null);
        if (string != null) {
            Sites.current = string;
        }
        String stringExtra;
        // On a fresh start the link comes from the intent's "link" extra. On recreation it is the
        // URL saved in onSaveInstanceState, and envio is read only on a fresh start, so a
        // recreated activity does not pass it again.
        if (bundle == null) {
            final Intent intent = this.getIntent();
            if (intent != null) {
                stringExtra = intent.getStringExtra("link");
            } else {
                stringExtra = null;
            }
        } else {
            stringExtra = bundle.getString("url");
        }
        String stringExtra2;
        if (bundle == null) {
            final Intent intent2 = this.getIntent();
            if (intent2 != null) {
                stringExtra2 = intent2.getStringExtra("envio");
            } else {
                stringExtra2 = null;
            }
        } else {
            stringExtra2 = null;
        }
        final Intent intent3 = this.getIntent();
        if (intent3 != null) {
            // Removing the extra stops a later read of this intent from seeing the same link
            // again.
            intent3.removeExtra("link");
        }
        // Either the envio value or the link may be null here.
        this.startupExecutor.execute(new StartupTask(this, stringExtra2, stringExtra, (byte) 0));
        PushApi.submit(this, new PushTask((byte) 1));
        final BackgroundCheck check = new BackgroundCheck(this);
        PushApi.executor.execute(new DispatchRunnable(check, (byte) 4));
    }

    @Override
    public final void onDestroy() {
        // Passing null removes every pending callback and message, including ocultar.
        this.handler.removeCallbacksAndMessages(null);
        // shutdown refuses new tasks but lets tasks already submitted finish.
        this.startupExecutor.shutdown();
        if (this.webView != null) {
            this.webView.destroy();
        }
        // Cleared so that later lifecycle calls treat the WebView as gone.
        this.webView = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent from now on.
        this.setIntent(intent);
        final String stringExtra = intent.getStringExtra("link");
        String s;
        if (stringExtra != null) {
            final String stringExtra2 = intent.getStringExtra("envio");
            String s2;
            // An empty envio counts as absent; a non-empty one is submitted as a DeliveryTask.
            // Example: "" becomes null, so nothing is submitted.
            if (stringExtra2 != null && stringExtra2.length() <= 0) {
                s2 = null;
            } else {
                s2 = stringExtra2;
            }
            if (s2 != null) {
                final DeliveryTask task = new DeliveryTask(s2, (byte) 2);
                PushApi.submit(this, task);
            }
            intent.removeExtra("link");
            s = resolveLink(stringExtra);
        } else {
            s = null;
        }
        // Nothing is loaded when resolveLink rejected the link or the WebView was never created.
        if (s != null && this.webView != null) {
            this.webView.loadUrl(s);
        }
    }

    @Override
    public final void onPause() {
        this.handler.removeCallbacks(this.ocultar);
        if (this.webView != null) {
            this.webView.onPause();
        }
        // Flushing writes cookies to persistent storage before the activity leaves the foreground.
        CookieManager.getInstance().flush();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
        }
        // Removing before posting keeps repeated resumes from leaving more than one pending
        // ocultar.
        this.handler.removeCallbacks(this.ocultar);
        if (this.abertura.getVisibility() == View.GONE) {
            this.handler.postDelayed(this.ocultar, 1000L);
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        String url;
        if (this.webView != null) {
            url = this.webView.getUrl();
        } else {
            url = null;
        }
        // Stores null when there is no WebView, so a recreated activity then starts without a
        // link.
        bundle.putString("url", url);
    }
}
