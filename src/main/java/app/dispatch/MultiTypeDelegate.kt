/*
 * Routes many unrelated callback interfaces through one class: each instance holds an integer type
 * and an untyped target, and most methods cast target to the one class they expect and forward
 * work to it. The constructor used decides type and target, so a method works only on an instance
 * built for it; on any other instance the cast throws ClassCastException. The largest group builds
 * a search-bar transition from views held by a SearchTransitionHelper target, composing spring and
 * value animations. Another group names, writes and finds files in a network cache under the app
 * cache directory. The rest adapt ad, WebView, database, task, menu, inset, drawer, pager and date
 * callbacks.
 */
package app.dispatch

import accessibility.ViewCommand
import adevents.AdDisplayListener
import adloader.BannerRequestFactory
import adlog.AdLog
import adremote.RemoteAdCallback
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.q_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import apierrors.ApiStatusException
import app.community.ui.NotificationsFragment
import app.util.DateSetListener
import app.billing.PeriodUtils
import appset.AppSetIdClient
import appset.AppSetIdTaskHandler
import billing.BillingServiceHolder
import boundary.BoundaryCasts
import collectors.ValueCollector
import com.bumptech.glide.f_2
import com.bumptech.glide.h_2
import com.facebook.appevents.m_2
import com.facebook.internal.j0_2
import com.facebook.internal.l_2
import com.facebook.internal.m0_2
import com.facebook.internal.v0_2
import com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper
import com.google.android.gms.internal.ads.fc1
import com.google.android.gms.internal.ads.ky
import com.google.android.gms.internal.ads.r71
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.android.material.internal.ScrimInsetsFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.common.util.concurrent.ListenableFuture
import com.zenrelix.period.R
import compat.CompatDelegate
import db.Connection
import db.ConnectionFactory
import dialogs.CycleChoiceListener
import flow.StateCell
import flowmarkers.NullMarkers
import functions.ResultFunction
import futures.Completer
import futures.CompleterResolver
import graphics.InsetValues
import intro.PagerScreen
import loading.LoaderManagers
import logging.Logs
import lottiecache.CacheContext
import measurement.EventListenerAdapter
import menu.MenuBuilder
import menu.MenuCallback
import menu.PresenterCallback
import motion.AnimationCurves
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import properties.FloatProperty
import record.Fragment2
import record.ScrollTracker
import recycler.BoundsCallback
import recycler.ItemLayoutManager
import recycler.ItemLayoutParams
import refresh.RefreshListener
import scrolling.OffsetListener
import searchanim.WidthProperty
import searchui.SearchTransitionHelper
import searchui.ToolbarEndListener
import searchui.TransitionCallbacks
import searchui.TransitionUpdateListener
import setup.DatePickerListener
import shape.ShapeModel
import spring.SpringAnimator
import sqlite.SupportConnection
import sqlitehelper.OpenHelper
import styles.MaterialStyleables
import tasks.TaskContinuation
import tasks.TaskState
import text.Strings
import themes.ThemeSprings
import viewcompat.InsetsCompat
import viewcompat.WindowInsetsListener
import viewkit.TranslationSetter
import viewkit.ViewHelpers
import viewkit.ViewsUpdateListener
import webview.FeatureSource
import webview.ProviderFactory
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Delegate whose behaviour depends on [type]; [target] holds the object it acts on.
 */
class MultiTypeDelegate : WindowInsetsListener, q_2, CycleChoiceListener, v0_2, RefreshListener, ViewCommand,
    MenuCallback, CompleterResolver, DateSetListener, ProviderFactory, OffsetListener, PresenterCallback,
    BoundsCallback, TransitionCallbacks, ConnectionFactory, r71, TaskContinuation, AdDisplayListener, FeatureSource {
    /**
     * Read only by the (Int, Byte) constructor and by onViewSelected to choose a branch; all other
     * methods ignore it and rely on target's class instead.
     */
    @JvmField
    val type: Int

    /**
     * Untyped, so each method casts it to the class it needs. It stays null only for type 26 in
     * the (Int, Byte) constructor, or when a caller passes null.
     */
    @JvmField
    var target: Any? = null

    /**
     * The byte parameter is never read; it only gives this constructor a different signature from
     * the (Int, Any?) one.
     */
    constructor(type: Int, marker: Byte) {
        this.type = type
        when (type) {
            5 -> {
                // The value read here is not used afterwards.
                val loggingBehaviors = com.facebook.n_2.a
                j0_2.Q()
                // Mode 0 is Context.MODE_PRIVATE, so the preferences file is private to the app.
                val sharedPreferences: SharedPreferences = com.facebook.n_2.i.getSharedPreferences(
                    "com.facebook.AccessTokenManager.SharedPreferences",
                    0
                )
                target = sharedPreferences
            }
            // Type 26 leaves target null, so every method that casts target fails on this
            // instance.
            26 -> {}
            else -> target = TaskState()
        }
    }

    /**
     * Stores both values as given, with no check that target's class matches what the type's
     * methods will cast it to.
     */
    constructor(type: Int, target: Any?) {
        this.type = type
        this.target = target
    }

    constructor(holder: BillingServiceHolder) {
        type = 18
        // The cast throws ClassCastException if the holder's service is of any other class.
        target = holder.service as com.google.android.gms.internal.play_billing.q_2
    }

    constructor(wrapper: HsdpDeepLinkServiceWrapper, callback: RemoteAdCallback?) {
        type = 3
        // The wrapper is not kept; only the callback is stored, and the ad methods below treat a
        // null callback as nothing to notify.
        target = callback
    }

    constructor(sdk: AppMeasurementSdk, listener: fc1) {
        type = 21
        target = listener
        // Registers an adapter that holds this instance with the SDK from inside the constructor,
        // after target is set.
        sdk.a(EventListenerAdapter(1, this))
    }

    constructor(openHelper: OpenHelper) {
        type = 24
        target = openHelper
    }

    constructor(
        backgroundColor: ColorStateList?,
        textColor: ColorStateList?,
        strokeColor: ColorStateList?,
        strokeWidth: Int,
        shapeModel: ShapeModel?,
        rect: Rect
    ) {
        type = 7
        // The rect edges are passed to f_2.e, but only shapeModel is kept; the colours and stroke
        // width are not stored.
        f_2.e(rect.left)
        f_2.e(rect.top)
        f_2.e(rect.right)
        f_2.e(rect.bottom)
        target = shapeModel
    }

    constructor(tableCount: Int) {
        type = 20
        // Allocates one version slot per table, each starting at 0 because IntArray is
        // zero-filled.
        val versions = IntArray(tableCount)
        target = StateCell(versions)
    }

    /**
     * Sets the day record's mood to 1 and reports both values to the host.
     */
    override fun onCycleChanged() {
        val host = (target as Fragment2).host
        val record = host.dayRecord
        // The old mood is read before it is overwritten so the host receives both the previous and
        // the new value.
        val mood = record.mood
        record.mood = 1
        host.updateIntercourseButtons(mood, 1)
    }

    /**
     * Same as onCycleChanged but with mood 2.
     */
    override fun onRecordsChanged() {
        val host = (target as Fragment2).host
        val record = host.dayRecord
        val mood = record.mood
        record.mood = 2
        host.updateIntercourseButtons(mood, 2)
    }

    /**
     * Checks the names in a fixed order, JSON, then ZIP, then GZIP, and returns the first file
     * that exists, or null when none does.
     */
    fun findCachedFile(str: String): File? {
        // Passes temp = false, so files written by writeCacheFile under their ".temp" names are
        // never found here.
        val file =
            File(getNetworkCacheDir(), cacheFileName(str, FileExtension.JSON, false))
        if (file.exists()) {
            return file
        }
        val file2 =
            File(getNetworkCacheDir(), cacheFileName(str, FileExtension.ZIP, false))
        if (file2.exists()) {
            return file2
        }
        val file3 =
            File(getNetworkCacheDir(), cacheFileName(str, FileExtension.GZIP, false))
        return if (file3.exists()) {
            file3
        } else null
    }

    /**
     * Each WebView bridge method reads from the provider factory in target and passes the result
     * through BoundaryCasts.castTo to get the typed interface.
     */
    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryCasts.castTo(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).profileStore
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryCasts.castTo(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return BoundaryCasts.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Returned directly with no cast, since it is already a string array.
     */
    override fun getSupportedFeatures2(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    /**
     * Type 9 moves a pager forward one page; every other type treats target as a DrawerLayout.
     */
    override fun onViewSelected(view: View): Boolean {
        when (type) {
            9 -> {
                val viewPager2 = view as ViewPager2
                val screen = target as PagerScreen
                // The next index is taken from the pager passed in, but the page change is
                // requested on the screen's own pager.
                val nextItem = viewPager2.currentItem + 1
                val screenPager = screen.pager as ViewPager2
                if (screenPager.O) {
                    // Requested only when screenPager.O is true, yet the method returns true in
                    // either case.
                    screenPager.b(nextItem)
                }
                return true
            }
            else -> {
                val drawerLayout = target as DrawerLayout
                val closed: Boolean
                // The result is true only when both checks pass and drawerLayout.c has been called
                // with the view.
                if (DrawerLayout.m(view) && drawerLayout.h(view) != 2) {
                    closed = true
                    drawerLayout.c(view, true)
                } else {
                    closed = false
                }
                return closed
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, menuItem: MenuItem): Boolean {
        // The cast throws if target is not a NavigationView; the item is always reported as not
        // handled.
        target as NavigationView
        return false
    }

    override fun onMenuModeChange(menu: MenuBuilder) {}

    override fun onMenuOpened(menuBuilder: MenuBuilder): Boolean {
        // A window with no callback makes the forward a no-op, and true is still returned.
        val callback = (target as CompatDelegate).window.callback
        callback?.onMenuOpened(108, menuBuilder)
        return true
    }

    override fun onMenuClosed(menuBuilder: MenuBuilder, allMenusAreClosing: Boolean) {
        (target as CompatDelegate).closeActionMenu(menuBuilder)
    }

    /**
     * Empty on purpose as far as this class goes: it does nothing.
     */
    override fun m() {}

    /**
     * Start edge including decorations and margin, e.g. left 40, decor inset 8, left margin 12
     * gives 20.
     */
    override fun getViewStartMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        // Both casts read the same layout params object, once typed as margin params and once as
        // ItemLayoutParams for the decor insets.
        return view.left - (view.layoutParams as ItemLayoutParams).decorInsets.left - layoutParams.leftMargin
    }

    /**
     * End edge including decorations and margin, e.g. right 300, decor inset 8, right margin 12
     * gives 320.
     */
    override fun getViewEndMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as ItemLayoutParams
        return view.right + (view.layoutParams as ItemLayoutParams).decorInsets.right + layoutParams.rightMargin
    }

    /**
     * onError, onShown and onDismissed share one pattern: a null callback means nothing to notify,
     * and a RemoteException is logged, not rethrown.
     */
    override fun onError(bundle: Bundle?) {
        val callback = target as RemoteAdCallback?
        if (callback != null) {
            try {
                callback.onError(bundle)
            } catch (exception: RemoteException) {
                AdLog.warn("RemoteException in onError", exception)
            }
        }
    }

    /**
     * Builds and runs a banner request from the factory's ad context, with an empty Bundle as
     * extras.
     */
    override fun a_4(): ListenableFuture<*> {
        val factory = target as BannerRequestFactory
        return try {
            factory.buildRequest(factory.adContext, null, "BANNER", null, null, Bundle())
                .pipeline.execute() as ListenableFuture<*>
        } catch (nullPointerException: NullPointerException) {
            // A NullPointerException from building or executing the request is passed to ky.z, and
            // its result is returned in place of the request's future.
            ky.z(nullPointerException)
        }
    }

    override fun onShown(bundle: Bundle?) {
        val callback = target as RemoteAdCallback?
        if (callback != null) {
            try {
                callback.onShown(bundle)
            } catch (exception: RemoteException) {
                AdLog.warn("RemoteException in onShown", exception)
            }
        }
    }

    override fun onDismissed(bundle: Bundle?) {
        val callback = target as RemoteAdCallback?
        if (callback != null) {
            try {
                callback.onDismissed(bundle)
            } catch (exception: RemoteException) {
                AdLog.warn("RemoteException in onDismissed", exception)
            }
        }
    }

    /**
     * Overwrites both stored offsets on every call; no older value is kept.
     */
    override fun setScrollOffsets(x0: Int, y0: Int) {
        val tracker = target as ScrollTracker
        tracker.x0 = x0
        tracker.y0 = y0
    }

    /**
     * Bumps the version of every table whose index is in [tableIds], retrying until the swap succeeds.
     */
    fun updateTableCounts(tableIds: Set<Int>) {
        // An empty set returns at once without touching the cell.
        if (!tableIds.isEmpty()) {
            val counts = target as StateCell
            var current: Any?
            var newTableVersions: IntArray
            do {
                current = counts.getRawValue()
                // The cast throws if the cell holds something other than an int array.
                val old = current as IntArray
                val length = old.size
                // A fresh array is built each pass so the snapshot read above is never changed in
                // place, which keeps the compare-and-set against it valid.
                newTableVersions = IntArray(length)
                for (i in 0 until length) {
                    // Indices missing from the set keep their version, and ids outside 0 until
                    // size are ignored. E.g. versions [0, 3, 1] with ids {1, 5} become [0, 4, 1].
                    newTableVersions[i] = if (tableIds.contains(i)) old[i] + 1 else old[i]
                }
                if (current == null) {
                    current = NullMarkers.NULL
                }
            } while (!counts.compareAndSet(current, newTableVersions))
        }
    }

    /**
     * Suspends while the cell's collect runs, handing it the collector.
     */
    suspend fun collect(collector: ValueCollector) {
        (target as StateCell).collect(collector)
    }

    /**
     * Returns the layout manager's left padding, despite the method name.
     */
    override fun getCount(): Int {
        return (target as ItemLayoutManager).getPaddingLeft()
    }

    /**
     * The parent end is the layout width minus right padding, e.g. 1080 minus 24 gives 1056.
     */
    override fun getParentEnd(): Int {
        val manager = target as ItemLayoutManager
        return manager.layoutWidth - manager.getPaddingRight()
    }

    override fun getChildAt(index: Int): View {
        return (target as ItemLayoutManager).getChildAt(index)
    }

    /**
     * The spring comes from a Material 3 motion theme style resolved against the helper's context,
     * so its damping and stiffness follow the theme.
     */
    fun createSpringAnimation(
        view: View,
        property: FloatProperty,
        startValue: Float,
        finalPosition: Float
    ): SpringAnimator {
        val animation = SpringAnimator(view, property)
        val spring = ThemeSprings.resolve(
            (target as SearchTransitionHelper).context,
            R.style.Motion_Material3_Spring_Standard_Default_Spatial
        )
        animation.spring = spring
        animation.startValue = startValue
        // The flag is set next to startValue so the animator starts from this value and not the
        // property's current value.
        animation.startValueSet = true
        // The end point lives on the spring object, not on the animator.
        spring.finalPosition = finalPosition
        return animation
    }

    fun createPlaceholderAnimation(
        view: View,
        z: Boolean
    ): SpringAnimator {
        // Animates the horizontal slide of a placeholder-aligned view between the search bar text
        // and the toolbar.
        val helper = target as SearchTransitionHelper
        var textView: TextView = helper.searchBar.placeholderTextView
        // Falls back to the main text view when the placeholder is empty or when z is true.
        if (TextUtils.isEmpty(textView.text) || z) {
            textView = helper.searchBar.textView
        }
        // Horizontal distance from text view to view, less the toolbar's offset; e.g. distance 40
        // and toolbar offset 16 give 24.
        var offset = (SearchTransitionHelper.horizontalDistance(helper, textView, view) -
                calculateToolbarOffset(helper.toolbar)).toFloat()
        if (ViewHelpers.isRtl(helper.searchBar)) {
            // In RTL the width difference is added so the right edges line up; e.g. text 200 wide
            // and view 150 wide add 50.
            offset += (textView.width - view.width).toFloat()
        }
        // When z is true the view moves from the offset back to 0, otherwise from 0 out to the
        // offset.
        val f2 = if (z) offset else 0.0f
        val f3 = if (z) 0.0f else offset
        return createSpringAnimation(
            view,
            SpringAnimator.TRANSLATION_X,
            f2,
            f3
        )
    }

    /**
     * Animates the toolbar width between the search bar's width and the width available inside the
     * header.
     */
    fun createToolbarAnimation(
        toolbar: Toolbar,
        z: Boolean
    ): SpringAnimator {
        val helper = target as SearchTransitionHelper
        val width = helper.searchBar.width
        val headerContainer = helper.headerContainer
        val width2 = headerContainer.width
        val paddingStart = headerContainer.paddingStart
        val horizontalPadding = headerContainer.paddingEnd + paddingStart
        val layoutParams = helper.toolbar.layoutParams as ViewGroup.MarginLayoutParams
        val marginStart = layoutParams.marginStart
        // Usable width is header width minus its padding and the toolbar's margins; e.g. 360 minus
        // 16 plus 16 minus 8 plus 8 gives 312.
        val toolbarWidth = width2 - horizontalPadding - (layoutParams.marginEnd + marginStart)
        // With z true the width goes from the search bar width to the usable width, and the
        // reverse otherwise.
        val m2 = if (z) width else toolbarWidth
        val m3 = if (z) toolbarWidth else width
        val animation = createSpringAnimation(
            toolbar,
            WidthProperty(this),
            m2.toFloat(),
            m3.toFloat()
        )
        val endListener = ToolbarEndListener(this, z, toolbar)
        val listeners = animation.endListeners
        // The contains check, by the listener's equals, keeps a second call on the same animation
        // from adding a duplicate end listener.
        if (!listeners.contains(endListener)) {
            listeners.add(endListener)
        }
        return animation
    }

    /**
     * Copies text and hint from the search bar into the edit text and makes it visible.
     */
    override fun updateToolbarState() {
        val helper = target as SearchTransitionHelper
        val toolbar = helper.dummyToolbar
        val textView = helper.searchBar.textView
        val toolbarEditText = helper.editText
        toolbarEditText.text = textView.text
        toolbarEditText.hint = textView.hint
        toolbarEditText.visibility = View.VISIBLE
        if (helper.searchBar.background != null
            && helper.searchBar.background.constantState != null
        ) {
            toolbar.background =
                helper.searchBar.background.constantState.newDrawable()
        }
        val menu = toolbar.menu
        if (menu != null) {
            // The menu is cleared first so items from an earlier call do not pile up when the menu
            // is set again below.
            menu.clear()
        }
        if (SearchTransitionHelper.hasMenu(helper)) {
            // Runs only when the helper has a menu: toolbar.m gets the search bar's menu resource
            // id, then the helper disables the items.
            toolbar.m(helper.searchBar.menuResId)
            SearchTransitionHelper.disableMenuItems(helper, toolbar)
        }
    }

    /**
     * Runs at one end of the transition: z true leaves content and fade view fully opaque; z false
     * leaves them transparent and the search bar visible.
     */
    override fun setToolbarVisibility(z: Boolean) {
        val helper = target as SearchTransitionHelper
        val fadeView = helper.fadeView
        if (z) {
            SearchTransitionHelper.setContentAlpha(helper, 1.0f)
            fadeView.alpha = 1.0f
        } else {
            SearchTransitionHelper.setContentAlpha(helper, 0.0f)
            fadeView.alpha = 0.0f
            helper.searchBar.visibility = View.VISIBLE
        }
        // The dummy toolbar is hidden in both cases and the edit text goes back to wrap-content
        // width.
        helper.dummyToolbar.visibility = View.INVISIBLE
        val toolbarEditText = helper.editText
        val params = toolbarEditText.layoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        toolbarEditText.layoutParams = params
    }

    /**
     * Runs at the start of the transition: z true hides content, toolbar, fade view and search bar
     * so only the dummy toolbar shows; z false makes content and fade view opaque.
     */
    override fun setViewVisibility(z: Boolean) {
        val helper = target as SearchTransitionHelper
        val fadeView = helper.fadeView
        if (z) {
            SearchTransitionHelper.setContentAlpha(helper, 0.0f)
            helper.toolbar.alpha = 0.0f
            fadeView.alpha = 0.0f
            helper.searchBar.visibility = View.INVISIBLE
        } else {
            SearchTransitionHelper.setContentAlpha(helper, 1.0f)
            fadeView.alpha = 1.0f
        }
        helper.dummyToolbar.visibility = View.VISIBLE
    }

    /**
     * Horizontal offset between the search bar's start and the toolbar's start inside the header;
     * used as a translation by the spring animations.
     */
    fun calculateToolbarOffset(toolbar: Toolbar): Int {
        val helper = target as SearchTransitionHelper
        val startPosition = helper.getStartPosition(helper.searchBar)
        val paddingStart = helper.headerContainer.paddingStart
        val marginStart = (toolbar.layoutParams as ViewGroup.MarginLayoutParams).marginStart
        if (ViewHelpers.isRtl(helper.searchBar)) {
            // In RTL it is measured from the right: search bar width plus start position minus the
            // header's width less start padding and margin.
            return helper.searchBar.width + startPosition - (helper.headerContainer.width - paddingStart - marginStart)
        }
        // LTR case, e.g. start position 24, padding 16 and margin 4 give 4.
        return startPosition - paddingStart - marginStart
    }

    /**
     * Builds the fade, width and sibling animators for the transition and plays them all together;
     * z selects direction and interpolators.
     */
    override fun createTransitionSet(z: Boolean): AnimatorSet {
        val animatorSet = AnimatorSet()
        val contentAnimator = createFadeAnimator(z)
        val helper = target as SearchTransitionHelper
        val searchPrefix = helper.searchPrefix
        val startDelay = helper.startDelay
        val hideInterpolator = helper.hideInterpolator
        val showInterpolator = helper.showInterpolator
        val duration = helper.duration
        contentAnimator.setDuration(duration.toLong())
        // Content gets the start delay only when z is false, while the fade view gets it only when
        // z is true, so the two fades are staggered and never delayed together.
        contentAnimator.startDelay = if (z) 0L else startDelay.toLong()
        contentAnimator.interpolator = if (z) showInterpolator else hideInterpolator
        // TransitionUpdateListener modes 1, 0 and 2 are used for content, progress and width; the
        // mode number selects what that listener updates.
        contentAnimator.addUpdateListener(TransitionUpdateListener(this, 1))
        val fadeAnimator = createFadeAnimator(z)
        fadeAnimator.setDuration(duration.toLong())
        fadeAnimator.startDelay = if (z) startDelay.toLong() else 0L
        fadeAnimator.interpolator = if (z) hideInterpolator else showInterpolator
        fadeAnimator.addUpdateListener(ViewsUpdateListener.alphaListener(helper.fadeView))
        val progressAnimator = createFadeAnimator(z)
        progressAnimator.setDuration(duration.toLong())
        progressAnimator.interpolator = if (z) showInterpolator else hideInterpolator
        progressAnimator.addUpdateListener(TransitionUpdateListener(this, 0))
        // Width runs between the search bar text view and the search prefix, swapped by z.
        val fromView: View = if (z) helper.searchBar.textView else searchPrefix
        val toView: View = if (!z) helper.searchBar.textView else searchPrefix
        val widthAnimator = ValueAnimator.ofInt(fromView.width, toView.width)
        widthAnimator.setDuration(duration.toLong())
        widthAnimator.interpolator = if (z) showInterpolator else hideInterpolator
        widthAnimator.addUpdateListener(TransitionUpdateListener(this, 2))
        // The helper builds the container animator itself, so its timing is not set here.
        val containerAnimator = SearchTransitionHelper.createContainerAnimator(helper, z)
        val siblingsSet = AnimatorSet()
        val appBarLayout: View? = helper.searchBar.appBarLayoutParentIfExists
        val searchBar = helper.searchBar
        // Sibling animations are built only when the search bar sits in an app bar; otherwise
        // siblingsSet stays empty but is still played.
        if (searchBar != null && appBarLayout != null) {
            val startSiblingViewId = searchBar.startSiblingViewId
            var endView: View? = null
            val startView: View?
            if (startSiblingViewId != -1) {
                startView = appBarLayout.findViewById<View>(startSiblingViewId)
            } else {
                val parent = helper.searchBar.parent
                startView = if (parent !is Toolbar) {
                    null
                } else {
                    ViewHelpers.navigationButtonOf(parent)
                }
            }
            val endSiblingViewId = helper.searchBar.endSiblingViewId
            // Same -1 fallback for the end view, using the toolbar's action menu.
            if (endSiblingViewId != -1) {
                endView = appBarLayout.findViewById<View>(endSiblingViewId)
            } else {
                val parent = helper.searchBar.parent
                if (parent is Toolbar) {
                    endView = ViewHelpers.actionMenuOf(parent)
                }
            }
            val rtl = ViewHelpers.isRtl(helper.searchBar)
            val width = appBarLayout.width
            val noOffset = 0.0f
            if (startView != null) {
                val rect = ViewHelpers.boundsRelativeTo(appBarLayout, startView)
                // Moves the start sibling just off the start edge of the app bar: LTR shifts it by
                // minus its right edge, RTL by app bar width minus its left edge.
                val offset = (if (rtl) width - rect.left else -rect.right).toFloat()
                // With z true it slides out from 0 to the offset; with z false it slides back from
                // the offset to 0.
                val translationAnimator = ValueAnimator.ofFloat(if (z) 0.0f else offset, if (!z) 0.0f else offset)
                val views = arrayOf(startView)
                translationAnimator.addUpdateListener(ViewsUpdateListener(0, TranslationSetter(0), views))
                siblingsSet.playTogether(translationAnimator)
                // Uses !z so the sibling fades out while the search view fades in.
                val alphaAnimator = createFadeAnimator(!z)
                alphaAnimator.addUpdateListener(ViewsUpdateListener.alphaListener(startView))
                siblingsSet.playTogether(alphaAnimator)
            }
            if (endView != null) {
                val rect = ViewHelpers.boundsRelativeTo(appBarLayout, endView)
                val offset: Float
                if (rtl) {
                    // The end sibling leaves through the opposite edge from the start sibling,
                    // with the same direction flip for RTL.
                    offset = (-rect.right).toFloat()
                } else {
                    offset = (width - rect.left).toFloat()
                }
                val translationAnimator = ValueAnimator.ofFloat(if (z) 0.0f else offset, if (z) offset else noOffset)
                val views = arrayOf(endView)
                translationAnimator.addUpdateListener(ViewsUpdateListener(0, TranslationSetter(0), views))
                siblingsSet.playTogether(translationAnimator)
                val alphaAnimator = createFadeAnimator(!z)
                alphaAnimator.addUpdateListener(ViewsUpdateListener.alphaListener(endView))
                siblingsSet.playTogether(alphaAnimator)
            }
            // Duration and the default curve are set on the whole sibling set, so they apply to
            // every child animator.
            siblingsSet.setDuration(duration.toLong())
            siblingsSet.interpolator = AnimationCurves.DEFAULT
        }
        animatorSet.playTogether(
            contentAnimator,
            fadeAnimator,
            progressAnimator,
            widthAnimator,
            containerAnimator,
            siblingsSet
        )
        return animatorSet
    }

    /**
     * Returns seven spring animations in this order: toolbar width and slide, dummy toolbar width
     * and slide, header vertical move, then the prefix and edit text slides.
     */
    override fun createAnimators(z: Boolean): List<SpringAnimator> {
        val helper = target as SearchTransitionHelper
        val dummyToolbar = helper.dummyToolbar
        val toolbar = helper.toolbar
        val toolbarWidthAnimation = createToolbarAnimation(toolbar, z)
        val toolbarOffset = calculateToolbarOffset(toolbar)
        // With z true each toolbar slides from its offset to 0, and the reverse otherwise.
        val f2 = (if (z) toolbarOffset else 0).toFloat()
        val f3 = (if (z) 0 else toolbarOffset).toFloat()
        val translationX = SpringAnimator.TRANSLATION_X
        val toolbarTranslation = createSpringAnimation(toolbar, translationX, f2, f3)
        val dummyWidthAnimation = createToolbarAnimation(dummyToolbar, z)
        val dummyOffset = calculateToolbarOffset(dummyToolbar)
        val dummyTranslation = createSpringAnimation(
            dummyToolbar,
            translationX,
            (if (z) dummyOffset else 0).toFloat(),
            (if (z) 0 else dummyOffset).toFloat()
        )
        // Vertical gap between the search bar and the toolbar on screen, e.g. tops at 200 and 80
        // give 120 for the header to travel.
        val topDifference = SearchTransitionHelper.topOnScreen(
            helper,
            helper.searchBar
        ) - SearchTransitionHelper.topOnScreen(helper, toolbar)
        val startValue = if (z) topDifference else 0
        val finalPosition = if (z) 0 else topDifference
        return Arrays.asList(
            toolbarWidthAnimation,
            toolbarTranslation,
            dummyWidthAnimation,
            dummyTranslation,
            createSpringAnimation(
                helper.headerContainer,
                SpringAnimator.TRANSLATION_Y,
                startValue.toFloat(),
                finalPosition.toFloat()
            ),
            createPlaceholderAnimation(helper.searchPrefix, z),
            createPlaceholderAnimation(helper.editText, z)
        )
    }

    /**
     * Copies the stream in 1024-byte chunks into a ".temp" named file in the cache directory and
     * returns that file.
     */
    @Throws(IOException::class)
    fun writeCacheFile(
        cacheKey: String,
        inputStream: InputStream,
        extension: FileExtension
    ): File {
        val tempCacheFilename = cacheFileName(cacheKey, extension, true)
        val temporaryFile =
            File(getNetworkCacheDir(), tempCacheFilename)
        try {
            val output: OutputStream = FileOutputStream(temporaryFile)
            try {
                val bytes = ByteArray(1024)
                while (true) {
                    val bytesRead = inputStream.read(bytes)
                    if (bytesRead == -1) {
                        break
                    }
                    output.write(bytes, 0, bytesRead)
                }
                output.flush()
            } finally {
                // Nested finally blocks close the output and then the input even when reading or
                // writing throws; the IOException still reaches the caller.
                output.close()
            }
        } finally {
            inputStream.close()
        }
        return temporaryFile
    }

    /**
     * Ensures the cache directory exists before returning it, so callers can create files in it
     * right away.
     */
    fun getNetworkCacheDir(): File {
        val context = (target as CacheContext).context
        val cacheRoot = File(
            context.cacheDir,
            "lottie_network_cache"
        )
        // A plain file at the directory's path is deleted first so mkdirs can create the
        // directory.
        if (cacheRoot.isFile) {
            cacheRoot.delete()
        }
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs()
        }
        return cacheRoot
    }

    override fun g(
        bundle: Bundle?,
        error: com.facebook.i_2?
    ) {
        // The activity comes from the target's A() call; a null error gives RESULT_OK, any error
        // gives RESULT_CANCELED.
        val activity = (target as l_2).A()
        activity.setResult(
            if (error == null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
            m0_2.d(activity.intent, bundle, error)
        )
        // Finishes right after setting the result, so the activity delivers the result once and
        // then closes.
        activity.finish()
    }

    override fun awaitResult(completer: Completer): Any? {
        // Runs the stored function on the completer and returns its value as the future's result.
        return (target as ResultFunction).invoke(completer)
    }

    override fun open(fileName: String): Connection {
        // The file name is ignored; every call wraps the helper's writable database.
        return SupportConnection((target as OpenHelper).getWritableDatabase())
    }

    /**
     * Passes a successful or canceled task through unchanged and handles only failures carrying an
     * ApiStatusException.
     */
    override fun then(task: TaskState): Any? {
        var result = task
        val handler = target as AppSetIdTaskHandler
        if (!task.isSuccessful() && !task.canceled) {
            val exception = task.getException()
            if (exception is ApiStatusException) {
                val statusCode = exception.status.statusCode
                // Status codes 43001, 43002, 43003 and 17 start a new app set ID request from the
                // handler's client and return that task.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    // Codes 43000 and 15 return m_2.r applied to an exception with a readable
                    // message; any other code returns the original failed task.
                    if (statusCode == 43000) {
                        return m_2.r(Exception("Failed to get app set ID due to an internal error. Please try again later."))
                    }
                    if (statusCode == 15) {
                        return m_2.r(Exception("The operation to get app set ID timed out. Please try again later."))
                    }
                } else {
                    result = (handler.client as AppSetIdClient).getAppSetIdInfo()
                }
            }
        }
        return result
    }

    override fun onDateSet(
        year: Int,
        month: Int,
        day: Int
    ) {
        val fragment = target as DatePickerListener
        // An empty array is passed because the message has no format arguments.
        Logs.TREE.debug("startListener changed", *arrayOfNulls<Any>(0))
        val today = Calendar.getInstance()
        // Time of day is cleared on both calendars so the compare below looks only at the date.
        PeriodUtils.resetTime(today)
        val startDate = GregorianCalendar(year, month, day)
        PeriodUtils.resetTime(startDate)
        // Calendar.compareTo returns -1 when today is before the start date; the message is shown
        // but the date is still saved.
        if (today.compareTo(startDate) == -1) {
            PeriodUtils.showMessage(
                fragment.A(),
                R.string.start_date_in_future
            )
        }
        // Packs the date as year times 10000 plus month times 100 plus day; e.g. year 3, month 4,
        // day 5 give 30405. Month is stored as received, the same value GregorianCalendar reads as
        // zero-based.
        fragment.cycleData.startDate = month * 100 + year * 10000 + day
    }

    override fun applyWindowInsets(
        view: View,
        insets: InsetsCompat
    ): InsetsCompat {
        val scrimInsetsFrameLayout = target as ScrimInsetsFrameLayout
        // The rect is created on first use and reused on later calls.
        if (scrimInsetsFrameLayout.z == null) {
            scrimInsetsFrameLayout.z = Rect()
        }
        val insetRect = scrimInsetsFrameLayout.z
        val left = insets.getInsetLeft()
        val impl = insets.impl
        // Stores the new left, top, right and bottom insets in the layout's rect before the layout
        // handles the insets.
        insetRect.set(left, insets.getInsetTop(), insets.getInsetRight(), insets.getInsetBottom())
        scrimInsetsFrameLayout.e(insets)
        scrimInsetsFrameLayout.setWillNotDraw(
            impl.getSystemInsets() == InsetValues.NONE || scrimInsetsFrameLayout.y == null
        )
        scrimInsetsFrameLayout.postInvalidateOnAnimation()
        // Returns the result of impl.consume() to the caller, not the original insets.
        return impl.consume()
    }

    /**
     * Resets paging to page 1 with offset 0 and clears the loaded items before restarting the
     * loader, so loading starts again from the first page.
     */
    override fun refreshData() {
        val notificationsFragment = target as NotificationsFragment
        val loaderState = notificationsFragment.loaderState
        loaderState.page = 1
        loaderState.offset = 0
        loaderState.items.clear()
        notificationsFragment.refreshing = true
        // Restarting loader id 1 with the fragment as callbacks drops the previous load.
        LoaderManagers.forOwner(notificationsFragment).restartLoader(1, null, notificationsFragment)
    }

    companion object {
        @JvmStatic
        fun createCalendarItemStyle(context: Context, styleResId: Int): MultiTypeDelegate {
            // f_2.d receives the message together with the styleResId != 0 check.
            f_2.d("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val array = context.obtainStyledAttributes(styleResId, MaterialStyleables.CALENDAR_ITEM)
            // Attribute indices 0, 2, 1, 3 are read as left, top, right and bottom insets, each
            // defaulting to 0.
            val insetLeft = array.getDimensionPixelOffset(0, 0)
            val insetTop = array.getDimensionPixelOffset(2, 0)
            val insetRight = array.getDimensionPixelOffset(1, 0)
            val insetBottom = array.getDimensionPixelOffset(3, 0)
            val rect = Rect(insetLeft, insetTop, insetRight, insetBottom)
            val backgroundColor = h_2.j(context, array, 4)
            val textColor = h_2.j(context, array, 9)
            val strokeColor = h_2.j(context, array, 7)
            val strokeWidth = array.getDimensionPixelSize(8, 0)
            val shapeModel = ShapeModel.builder(context, array.getResourceId(5, 0), array.getResourceId(6, 0)).build()
            // The typed array is recycled only after every attribute, including the shape
            // resources, has been read.
            array.recycle()
            return MultiTypeDelegate(backgroundColor, textColor, strokeColor, strokeWidth, shapeModel, rect)
        }

        /**
         * Builds the cache file name for [key]; keys too long for a file name are replaced by their MD5 hex digest.
         */
        @JvmStatic
        fun cacheFileName(key: String, extension: FileExtension, temp: Boolean): String {
            var cacheExtension: String = extension.extension
            if (temp) {
                // Temporary names put ".temp" before the real extension, so they never match the
                // names findCachedFile checks.
                cacheExtension = ".temp" + cacheExtension
            }
            // Strips every run of non-word characters, so a key like "a/b.c" becomes "abc".
            var name = key.replace("\\W+".toRegex(), "")
            // Leaves room for the extension; e.g. a 5-character extension with ".temp" leaves 232
            // characters for the name.
            val maxFileNameLength = 242 - cacheExtension.length
            if (name.length > maxFileNameLength) {
                name = try {
                    val messageDigest = MessageDigest.getInstance("MD5")
                    // The MD5 digest of an overlong name gives 16 bytes, printed as 32 lowercase
                    // hex characters, well under the limit.
                    val digest = messageDigest.digest(name.toByteArray())
                    val sb = StringBuilder()
                    for (b in digest) {
                        sb.append(String.format("%02x", b))
                    }
                    sb.toString()
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is unavailable, the name is cut to the maximum length instead.
                    name.substring(0, maxFileNameLength)
                }
            }
            // Joins the "lottie_cache_" prefix, name and extension through Strings.concat.
            return Strings.concat("lottie_cache_", name, cacheExtension)
        }

        @JvmStatic
        fun createFadeAnimator(z: Boolean): ValueAnimator {
            // Fades in from 0 to 1 when z is true, otherwise out from 1 to 0; duration and
            // listeners are left to the caller.
            return if (z) ValueAnimator.ofFloat(0.0f, 1.0f) else ValueAnimator.ofFloat(1.0f, 0.0f)
        }
    }
}
