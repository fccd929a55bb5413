/*
 * Collects the app's shared helpers as static members of a companion object, plus a small instance
 * side that supplies a cache map and ignores events. Deep links flow from handleDeepLink through
 * getQueryParams and extractCampaignParams into logCampaignInfo, which updates AnalyticsTracker,
 * AnalyticsSession and Firebase. Expired links and redirect logs both end in startRedirectRequest,
 * which stores the log object and listener in SessionManager under a requestId before starting
 * NetworkService with that id. The Volley queue is one process-wide instance that is created
 * lazily, so the first getRequestQueue call must pass a non-null context. The remaining helpers do
 * formatting, code-to-name mapping for hash and signature codes, colour math, and Kotlin
 * reflection work on inline classes, class lookups and supertype searches.
 */
package app.bridge.util

import tracking.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import app.common.AmountFormatter
import app.common.QuickLinkHelper
import app.menu.ObjectPair
import version.AppVersionProvider
import caching.CacheProvider
import callers.BoxingWrapper
import callers.InlineWrapper
import callers.Wrapper
import collectionutil.OverridingUtil
import com.banking.bankinglibrary.analytics.IfsAppParameter
import com.banking.bankinglibrary.interfaces.NetworkEventListener
import com.banking.bankinglibrary.model.request.beans.RedirectGlobalLogInfoObj
import com.banking.bankinglibrary.services.NetworkService
import com.banking.bankinglibrary.utils.Utils
import com.di.mobilesdk.exceptions.AppPropertyException
import kotlin.coroutines.Continuation as SuspendContinuation
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import digests.HashUtils
import events.EventHandler
import kotlin.jvm.functions.Function2 as SuspendFunction2
import inlineclasses.InlineClassHelper
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import locking.SymbolState
import names.AppEvent
import kotlin.reflect.jvm.internal.impl.name.Name
import com.android.volley.RequestQueue
import com.android.volley.toolbox.DiskBasedCache as DiskCache
import com.android.volley.toolbox.HurlStack as HttpStack
import com.android.volley.toolbox.BasicNetwork as NetworkAdapter
import kotlin.ranges.IntRange as IntInterval
import kotlin.ranges.IntProgression as SteppedInterval
import kotlin.reflect.KClass as KotlinClass
import reflectutil.ReflectionUtils
import session.SessionManager
import kotlin.jvm.internal.ClassBasedDeclarationContainer as ClassContainer
import runtime.KotlinClasses
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import session.AnalyticsSession
import signing.SignatureCode
import kotlin.collections.MutableSet as SupertypeSet
import text.StringUtils
import symbols.Symbol
import tasks.LogManager
import java.util.logging.LogRecord as LogMessage
import java.util.logging.Level as LogSource
import textutil.AlgorithmNames
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker as KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext
import java.io.File
import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.util.ArrayDeque
import java.util.HashSet
import java.util.Hashtable
import java.util.concurrent.ConcurrentHashMap

/**
 * Instances carry no fields of their own; all shared state lives in the companion object below.
 */
open class AppUtils : CacheProvider, EventHandler {

    constructor() {
    }


    /**
     * Only this constructor initializes AnalyticsTracker, so an instance made with the no-argument
     * constructor leaves tracking setup to some other caller.
     */
    constructor(context: Context) {
        AnalyticsTracker.init(context)
    }

    override fun onEvent(event: AppEvent) {
    }


    /**
     * Returns a new map on every call and keeps no reference to it, so each caller owns its cache;
     * ConcurrentHashMap rejects null keys and values.
     */
    override fun createCache(): Any {
        return ConcurrentHashMap<Any, Any>()
    }



    companion object {


        /**
         * Holds the single queue shared by every caller; it stays null until getRequestQueue
         * receives a non-null context.
         */
        var requestQueue: RequestQueue? = null

        @JvmField
        var separators: Array<String> = arrayOf("&")

        @JvmStatic

        fun getQueryParams(uri: Uri): Hashtable<String, String?> {
            val queryParamsHT: Hashtable<String, String?> = Hashtable()
            val queryParams = uri.queryParameterNames
            for (paramName in queryParams) {
                queryParamsHT[paramName] = uri.getQueryParameter(paramName)
            }
            return queryParamsHT
        }

        /**
         * These are created once as companion values, so every caller receives the same instance
         * of each marker.
         */
        val emptySymbol = Symbol("EMPTY")

        val offerSuccess: Symbol = Symbol("OFFER_SUCCESS")
        val offerFailed: Symbol = Symbol("OFFER_FAILED")
        val pollFailed: Symbol = Symbol("POLL_FAILED")
        val enqueueFailed: Symbol = Symbol("ENQUEUE_FAILED")
        val onCloseHandlerInvoked: Symbol = Symbol("ON_CLOSE_HANDLER_INVOKED")


        val unlockFailed: Symbol = Symbol("UNLOCK_FAIL")
        val lockedSymbol: Symbol = Symbol("LOCKED")
        val unlockedSymbol: Symbol = Symbol("UNLOCKED")
        /**
         * The two states wrap the locked and unlocked symbols, and each is also shared as a single
         * instance.
         */
        val lockedState: SymbolState = SymbolState(lockedSymbol)
        val unlockedState: SymbolState = SymbolState(unlockedSymbol)


        @JvmStatic


        public fun getScreenSize(context: Context): ObjectPair {
            val screenSize: ObjectPair = ObjectPair(0)
            if (Build.VERSION.SDK_INT >= 30) {
                // On API 30 and later, Context.getDisplay throws for a context that is not tied to
                // a display, so this branch needs an Activity or another visual context.
                val display: Display = context.getDisplay()!!
                val outMetrics = DisplayMetrics()
                display.getRealMetrics(outMetrics)
                val f: Float = context.getResources().getDisplayMetrics().density
                screenSize.first = outMetrics.heightPixels / f
                screenSize.second = outMetrics.widthPixels / f
            } else {
                // The service name comes from SecurityHelper.decodeString at runtime; the result
                // is cast directly to WindowManager, so any other service type makes the cast
                // throw.
                val windowManager = context.getSystemService(
                    SecurityHelper.decodeString(
                        40,
                        ""
                    )
                ) as WindowManager
                val display = windowManager.getDefaultDisplay()
                val size = DisplayMetrics()
                display.getMetrics(size)
                // This branch divides by the density from the same metrics object, whereas the API
                // 30+ branch takes density from the resources.
                screenSize.first = size.heightPixels / size.density
                screenSize.second = size.widthPixels / size.density
            }
            return screenSize
        }


        @JvmStatic
        @Synchronized


        fun getRequestQueue(context: Context?): RequestQueue {
            if (context != null && requestQueue == null) {
                val cacheDir = File(context.cacheDir, "volley")
                val stack = HttpStack()
                val network = NetworkAdapter(stack)
                // The disk cache lives in a "volley" folder under the app cache directory and is
                // capped at 5242880 bytes, which is 5 MiB.
                requestQueue = RequestQueue(DiskCache(cacheDir, 5242880), network)
                // RequestQueue.start launches Volley's cache and network dispatcher threads;
                // requests added before start would sit in the queue unprocessed.
                requestQueue!!.start()
            }
            val queue = requestQueue!!
            return queue
        }


        @JvmStatic
        fun sendRedirectLog(
            redirectGlobalLogInfoObj: RedirectGlobalLogInfoObj,
            eventListener: NetworkEventListener?
        ) {
            startRedirectRequest(redirectGlobalLogInfoObj, eventListener)
        }

        @JvmStatic
        fun formatCurrency(amount: String): String {
            return formatCurrency2(amount)
        }

        @JvmStatic
        fun formatAccount(accountName: String, accountNumber: String): String {
            return maskAccountNumber(accountName, accountNumber)
        }


        /**
         * Builds the message by plain concatenation. For example, name "uri" gives "uri may not be
         * null", and a null name gives "null may not be null".
         */
        fun checkArgumentNotNull(value: Any?, name: String?) {
            if (value == null) {
                throw IllegalArgumentException(name + " may not be null")
            }
        }


        @JvmStatic


        fun startRedirectRequest(
            redirectGlobalLogInfoObj: RedirectGlobalLogInfoObj,
            eventListener: NetworkEventListener?
        ) {
            val sessionManager =
                SessionManager.getInstance()
            // requestType is written on the SessionManager singleton itself, so the most recent
            // request overwrites the value left by the previous one.
            sessionManager.requestType = redirectGlobalLogInfoObj.requestType
            sessionManager.track(
                redirectGlobalLogInfoObj,
                redirectGlobalLogInfoObj.requestId
            )
            sessionManager.register(
                redirectGlobalLogInfoObj.requestId,
                eventListener
            )
            val intent =
                Intent(Utils.appContext, NetworkService::class.java)
            intent.putExtra(
                "requestId",
                redirectGlobalLogInfoObj.requestId
            )
            // The service starts from Utils.appContext rather than from a caller's context, so
            // Utils.appContext must already be set when any redirect log is sent.
            Utils.appContext.startService(intent)
        }


        fun logFine(
            redirectGlobalLogInfoObj: LogMessage,
            si: LogSource,
            theString: String
        ) {
            // Logs at FINE, so the line appears only when LogManager.logger is configured to
            // accept that level.
            val logger = LogManager.logger
            logger.fine("${si.name} ${String.format("", theString)}: ${redirectGlobalLogInfoObj.message}")
        }


        @JvmStatic


        public fun formatDouble(value: Double): String {
            return String.format("", value) + ""
        }

        @JvmStatic

        public fun formatCurrencyAmount(input: String): String {
            return AmountFormatter.format(((StringUtils.replace(StringUtils.replace(StringUtils.replace(input, "$", "", false), ",", "", false), ".", "", false).toFloat() / 100).toString()))
        }

        @JvmStatic

        public fun formatCurrency2(amount: String): String {
            return AmountFormatter.format("" + amount)
        }

        fun formatCompactNumber(value: Long): String {
            // Rounds half away from zero to whole thousands, millions or billions, and chooses the
            // unit by magnitude. The thresholds sit at 999_500 so that a value which would round
            // up to 1000 of one unit moves to the next unit. For example, 999_499 → 999, 999_500 →
            // 1, and -1_500 → (-2_000)/1_000 = -2. Zero falls in the "<= 0" branch, where
            // (-500)/1_000 truncates to 0.
            val formattedStringValue:String =  when {
                value <= -999_500_000L -> ((value - 500_000_000) / 1_000_000_000).toString()
                value <= -999_500L -> ((value - 500_000) / 1_000_000).toString()
                value <= 0L -> ((value - 500) / 1_000).toString()
                value < 999_500L -> ((value + 500) / 1_000).toString()
                value < 999_500_000L -> ((value + 500_000) / 1_000_000).toString()
                else -> ((value + 500_000_000) / 1_000_000_000).toString()
            }
            return "${String.format("", formattedStringValue)}"
        }

        @JvmStatic

        fun maskAccountNumber(accountName: String, accountNumber: String):String {
            var finalString = StringBuilder(accountName).append(" ")
            try {
                val s = "${String.format(
                    "",
                    Integer.valueOf(accountNumber.toInt())
                )}"
                val substring = s.substring(s.length - 4, s.length)
                finalString.append("*" + substring)
            } catch (e:Exception) {
                finalString.append("")
            }

            return finalString.toString()
        }

        @JvmStatic

        public fun logCampaignInfo(queryParamsHT: Hashtable<String, String?>) {
            AnalyticsTracker.setCampaignInfo(queryParamsHT)
            if (AnalyticsTracker.enabled) {
                if (AnalyticsTracker.persistent) {
                    val preferences: SharedPreferences = AnalyticsSession.preferences
                    AnalyticsSession.Holder.INSTANCE.campaignInfo = queryParamsHT.toString()
                }
                if (AnalyticsTracker.firebaseAnalytics != null) {
                    val bundle = Bundle()
                    bundle.putString("campaign_info", queryParamsHT.toString())
                    AnalyticsTracker.firebaseAnalytics.logEvent("campaign_info", bundle)
                }
            }
        }

        @JvmStatic

        fun handleDeepLink(uri: Uri) {
            val linkName = QuickLinkHelper.lastPathSegment(uri.pathSegments)
            val queryParamsHT: Hashtable<String, String?> = getQueryParams(uri)
            queryParamsHT.put(
                IfsAppParameter.DESTINATION.getValue(),
                IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.build(linkName)
            )
            queryParamsHT.putAll(extractCampaignParams(uri, false))
            logCampaignInfo(queryParamsHT)
        }

        @JvmStatic

        fun extractCampaignParams(
            uri: Uri,
            isNavigated: Boolean?
        ): Hashtable<String, String?> {
            var campaignInfo: String?
            val queryParamsHT: Hashtable<String, String?> = Hashtable()

            campaignInfo = uri.getQueryParameter("")
            if (TextUtils.isEmpty(campaignInfo)) {
                val camp = uri.getQueryParameter("utm_campaign")
                if (camp != null) {
                    val src: String = uri.getQueryParameter("utm_source") ?: ""
                    val med: String = uri.getQueryParameter("utm_medium") ?: ""
                    val content: String = uri.getQueryParameter("utm_content") ?: ""
                    campaignInfo = "$src:$med:$camp:$content"
                }
            }
            if (!TextUtils.isEmpty(campaignInfo) && AnalyticsTracker.enabled) {
                if (AnalyticsTracker.persistent) {
                    val preferences: SharedPreferences = AnalyticsSession.preferences
                    AnalyticsSession.Holder.INSTANCE.campaignInfo = campaignInfo
                }
                if (AnalyticsTracker.firebaseAnalytics != null) {
                    val bundle = Bundle()
                    bundle.putString("campaign_info", campaignInfo)
                    AnalyticsTracker.firebaseAnalytics.logEvent("campaign_info", bundle)
                }
            }
            val linkName: String? = QuickLinkHelper.findLinkName(uri)
            if (!TextUtils.isEmpty(linkName)) {
                queryParamsHT.put(IfsAppParameter.QUICK_LINK_NAME.getValue(), linkName)
            }
            // Calls toString on a nullable Boolean, so a null isNavigated is stored as the text
            // "null".
            queryParamsHT.put(
                IfsAppParameter.NAVIGATED.getValue(),
                isNavigated.toString()
            )
            return queryParamsHT
        }

        @JvmStatic

        fun logExpiredLink(uri: Uri, eventListener: NetworkEventListener?) {
            val s: String = uri.toString()
            var version = ""
            try {
                version = AppVersionProvider.get(Utils.appContext)
            } catch (e: AppPropertyException) {
            }
            val redirectGlobalLogInfoObj: RedirectGlobalLogInfoObj =
                RedirectGlobalLogInfoObj(s, version)
            val linkName: String? = QuickLinkHelper.findLinkName(uri)
            if (!TextUtils.isEmpty(linkName)) {
                redirectGlobalLogInfoObj.setLinkName(linkName)
            }
            redirectGlobalLogInfoObj.setAction(RedirectGlobalLogInfoObj.ACTION_EXPIRED)
            redirectGlobalLogInfoObj.setSuccess(false)
            redirectGlobalLogInfoObj.setMessage(QuickLinkHelper.getExpiredLinkMessage())
            // The landing page is built from the last path segment in the same way as DESTINATION
            // in handleDeepLink.
            redirectGlobalLogInfoObj.setLandingPage(
                IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.build(
                    QuickLinkHelper.lastPathSegment(uri.pathSegments)
                )
            )
            startRedirectRequest(redirectGlobalLogInfoObj, eventListener)
        }

        /**
         * Collapses several input codes into a few output codes, and anything unlisted maps to -1.
         * For example, 7 → 64, 65 → 68, and 12 → -1.
         */
        public fun mapAlgorithmCode(code: Short): Short {
            return when (code.toInt()) {
                1, 4, 5, 6, 9, 10, 11 -> 1
                2 -> 2
                3, 7, 8 -> 64
                64 -> 67
                65 -> 68
                else -> -1
            }.toShort()
        }

        /**
         * Wraps the continuation with the ContinuationInterceptor from its context, such as a
         * dispatcher. If the context has no interceptor, the same continuation is returned.
         */
        fun intercept(c: SuspendContinuation<Any?>): SuspendContinuation<Any?> {
            return c.intercepted()
        }

        /**
         * Returns true for the three listed values. For any other value, it returns true exactly
         * when the low byte equals 3. For example, 0x0403 (1027) → true and 0x0304 (772) → false.
         */
        public fun isSpecialCode(value: Int): Boolean {
            return when (value) {
                2074 -> {true}
                2075 -> {true}
                2076 -> {true}
                else ->  return 3 == (value and 0xff).toShort().toInt()
            }
        }

        /**
         * Returns true for exactly the six listed values and false for everything else.
         */
        fun isAlertCode(value: Int): Boolean {
            return when (value) {
                2052 -> {true}
                2053 -> {true}
                2054 -> {true}
                2057 -> {true}
                2058 -> {true}
                2059 -> {true}
                else ->  return false
            }
        }

        /**
         * Joins the lowercase hash name with "WITH" and the normalized algorithm name. For
         * example, hash 4 gives "sha256WITH" followed by whatever ServiceLocator and
         * AlgorithmNames produce for the algorithm code.
         */
        fun getSignatureAlgorithmName(signatureCode: SignatureCode): String {
            val sb = StringBuilder()
            sb.append(getHashAlgorithmName(signatureCode.hash))
            sb.append(
                "WITH" + AlgorithmNames.normalize(
                    ServiceLocator.getAlgorithmName(
                        signatureCode.algorithm
                    )
                )
            )
            return sb.toString()
        }

        /**
         * A non-nullable type returns its class directly. For a nullable type, the class is kept
         * only when getUnderlyingType finds an underlying type that is itself non-nullable and not
         * primitive; otherwise the result is null.
         */
        fun getJavaClassOrNull(type: KotlinType): Class<*>? {
            val cls: Class<*>? = getJavaClass(type.constructor.declarationDescriptor)
            return if (cls == null) {
                null
            } else if (!TypeUtils.isNullableType(type)) {
                cls
            } else {
                val underlyingType: SimpleType? = InlineClassHelper.getUnderlyingType(type)
                if (underlyingType == null || TypeUtils.isNullableType(underlyingType) || KotlinBuiltIns.isPrimitiveType(
                        underlyingType
                    )
                ) {
                    null
                } else {
                    cls
                }
            }
        }

        /**
         * Only a ClassDescriptor that passes isKotlinClassDescriptor is resolved; every other
         * descriptor, including null, yields null. A descriptor that qualifies but has no loadable
         * class throws, with its name and classId in the message.
         */
        fun getJavaClass(declarationDescriptor: DeclarationDescriptor?): Class<*>? {
            var cls: Class<*>? = null
            if ((declarationDescriptor is ClassDescriptor) && InlineClassHelper.isKotlinClassDescriptor(
                    declarationDescriptor
                )
            ) {
                cls = ReflectionUtils.getJavaClass(declarationDescriptor)
                if (cls == null) {
                    throw KotlinReflectionInternalError(
                        "Class object for the class " + declarationDescriptor.getName()
                            .toString() + " cannot be found (classId=" + DescriptorUtilsKt.getClassId(
                            declarationDescriptor as ClassifierDescriptor
                        ) + ')'
                    )
                }
            }
            return cls
        }

        /**
         * Answers true at once if the starting type is a class type other than Nothing, or is
         * nullable. Otherwise it walks the supertypes breadth-first, applying the policy to each
         * one, and returns true at the first supertype that meets the same test.
         */
        fun hasNotNullSupertype(
            ctx: TypeCheckerState,
            type: KotlinTypeMarker,
            supertypesPolicy: TypeCheckerState.SupertypesPolicy
        ): Boolean {
            val typeSystemContext: TypeSystemContext = ctx.typeSystemContext
            if (typeSystemContext.isClassType(type) && !typeSystemContext.isNothing(
                    type
                ) || typeSystemContext.isNullableType(type)
            ) {
                return true
            }
            // initialize must run before the shared deque and set are read, since both are
            // dereferenced with !!. Each later return calls clear so that the next search on this
            // ctx starts empty. The early return above happens before initialize and therefore
            // needs no clear.
            ctx.initialize()
            val deque: ArrayDeque<KotlinTypeMarker> = ctx.supertypesDeque!!
            val visited: SupertypeSet<KotlinTypeMarker> = ctx.supertypesSet!!
            deque.push(type)
            while (!deque.isEmpty()) {
                // Caps the search at 1000 visited types and throws with the full visited list
                // rather than looping on an unbounded hierarchy.
                if (visited.size > 1000) {
                    throw IllegalStateException(("Too many supertypes for type: " + type + ". Supertypes = " + visited.joinToString()).toString())
                }
                val current: KotlinTypeMarker = deque.pop()
                // add returns false for a type already seen, so cycles and shared ancestors are
                // expanded only once.
                if (visited.add(current)) {
                    var policy: TypeCheckerState.SupertypesPolicy?
                    if (typeSystemContext.isNothing(current)) {
                        policy = TypeCheckerState.SupertypesPolicy.None.INSTANCE
                    } else {
                        policy = supertypesPolicy
                    }
                    if (policy == TypeCheckerState.SupertypesPolicy.None.INSTANCE) {
                        policy = null
                    }
                    if (policy == null) {
                        continue
                    }
                    val typeContext: TypeSystemContext = ctx.typeSystemContext
                    for (supertype in typeContext.supertypes(typeContext.typeConstructor(current))) {
                        val newType: KotlinTypeMarker = policy.transformType(ctx, supertype)
                        if ((typeSystemContext.isClassType(newType) && !typeSystemContext.isNothing(
                                newType
                            )) || typeSystemContext.isNullableType(newType)
                        ) {
                            ctx.clear()
                            return true
                        }
                        // add appends to the tail while pop takes from the head, so types are
                        // processed in first-in, first-out order.
                        deque.add(newType)
                    }
                }
            }
            ctx.clear()
            return false
        }

        /**
         * Codes 7 and anything outside 0 to 8 map to "UNKNOWN".
         */
        fun getHashAlgorithmName(code: Short): String {
            return when (code.toInt()) {
                0 -> "none"
                1 -> "md5"
                2 -> "sha1"
                3 -> "sha224"
                4 -> "sha256"
                5 -> "sha384"
                6 -> "sha512"
                8 -> "Intrinsic"
                else -> "UNKNOWN"
            }
        }

        /**
         * Listed schemes return fixed values. For any other scheme, the high byte is read as a
         * hash code: codes 1 to 6 are passed to HashUtils.digestLength, while code 8 and unknown
         * codes return -1.
         */
        fun getDigestLength(signatureScheme: Int): Int {
            when (signatureScheme) {

                0x0708 -> return 7
                0x0804, 0x0809 -> return 4
                0x0805, 0x080A -> return 5
                0x0806, 0x080B -> return 6
                0x0807, 0x0808 -> return -1
                0x081A -> return 4
                0x081B -> return 5
                0x081C -> return 6
                else -> {
                    // Takes bits 8 to 15, the byte where packShortPair places the hash. For
                    // example, 0x0601 gives 6.
                    val hash: Short = (signatureScheme ushr 8 and 255).toShort()
                    if (8 != hash.toInt()) {
                        var isKnownHash: Boolean
                        isKnownHash = when (hash.toInt()) {
                            1, 2, 3, 4, 5, 6, 8 -> {
                                true
                            }

                            else -> {
                                false
                            }
                        }
                        if (isKnownHash) {
                            return HashUtils.digestLength(hash)
                        }
                    }
                    return -1
                }
            }

        }

        /**
         * Puts the hash in the high byte and the algorithm in the low byte, each masked to 8 bits.
         * For example, hash 4 and algorithm 3 give 0x0403 = 1027.
         */
        fun packShortPair(signatureCode: SignatureCode): Int {
            return ((signatureCode.hash.toInt() and 255) shl 8) or (signatureCode.algorithm.toInt() and 255)
        }

        /**
         * The checks run in order: special signature, then any parameter of inline-class type,
         * then the return type, then the receiver type. The receiver check is skipped when the
         * argument is already a BoxingWrapper. The first match wraps the argument in
         * InlineWrapper; if nothing matches, the argument is returned as is.
         */
        public fun wrapForInline(argument: Wrapper, descriptor: CallableMemberDescriptor, asString: Boolean): Wrapper {
            var needsInlineWrapper = InlineClassHelper.isSpecialSignature(descriptor)
            if (!needsInlineWrapper) {
                val parameters: List<ValueParameterDescriptor> = descriptor.valueParameters
                needsInlineWrapper = parameters.any { InlineClassHelper.isInlineClassType(it.type) }
                if (!needsInlineWrapper) {
                    val returnType: KotlinType? = descriptor.getReturnType()
                    needsInlineWrapper = returnType != null && InlineClassHelper.isInlineClassType(
                        returnType
                    )
                    if (!needsInlineWrapper && argument !is BoxingWrapper) {
                        val inlineClassType: KotlinType? = getInlineClassType(descriptor)
                        needsInlineWrapper = inlineClassType != null && InlineClassHelper.isInlineClassType(
                            inlineClassType
                        )
                    }
                }
            }
            return if (needsInlineWrapper) InlineWrapper(argument, descriptor,asString) else argument
        }

        /**
         * An inline class's underlying property passes the value through unchanged. Otherwise,
         * when the receiver type from getInlineClassType maps to a Java class, unbox-impl is
         * invoked on the value. That value must be an instance of that class, because a null
         * receiver makes Method.invoke throw.
         */
        fun unboxValue(value: Any?, descriptor: CallableMemberDescriptor): Any? {
            var result = value
            if (descriptor is PropertyDescriptor && InlineClassHelper.isUnderlyingProperty(descriptor)) {
                return result
            }
            val inlineClassType: KotlinType? = getInlineClassType(descriptor)
            if (inlineClassType != null) {
                val javaClassOrNull: Class<*>? = getJavaClassOrNull(inlineClassType)
                if (javaClassOrNull != null) {
                    result = getUnboxMethod(javaClassOrNull, descriptor).invoke(result)
                }
            }
            return result
        }

        /**
         * Looks up a declared no-argument "unbox-impl" method and converts NoSuchMethodException
         * into KotlinReflectionInternalError, naming both the class and the descriptor.
         */
        fun getUnboxMethod(
            type: Class<*>,
            descriptor: CallableMemberDescriptor
        ): Method {
            try {
                return type.getDeclaredMethod("unbox-impl")
            } catch (e: NoSuchMethodException) {
                throw KotlinReflectionInternalError("No unbox method found in inline class: " + type + " (calling " + descriptor + ")")
            }
        }

        /**
         * An extension receiver takes priority. With a dispatch receiver, a constructor uses that
         * receiver's type, while any other member uses the default type of its containing class. A
         * declaration with no receiver, such as a top-level function, gives null, so unboxValue
         * leaves its value unchanged.
         */
        fun getInlineClassType(descriptor: CallableMemberDescriptor): KotlinType? {
            val extensionReceiverParameter: ReceiverParameterDescriptor? =
                descriptor.extensionReceiverParameter
            val dispatchReceiverParameter: ReceiverParameterDescriptor? =
                descriptor.dispatchReceiverParameter
            return if (extensionReceiverParameter != null) {
                extensionReceiverParameter.type
            } else if (dispatchReceiverParameter != null) {
                if (descriptor is ConstructorDescriptor) {
                    dispatchReceiverParameter.type
                } else {
                    val containingDeclaration: DeclarationDescriptor? =
                        descriptor.containingDeclaration
                    (containingDeclaration as? ClassDescriptor)?.defaultType
                }
            } else {
                null
            }
        }

        /**
         * Unwraps recursively until the descriptor is neither contextual nor inline. A contextual
         * descriptor goes through the module's registered serializer, and an inline descriptor
         * goes through its single element at index 0. A contextual descriptor with no class or
         * serializer is returned unchanged.
         */
        fun expandInlineClass(
            descriptor: SerialDescriptor,
            module: SerializersModule
        ): SerialDescriptor {
            if (descriptor.kind == SerialKind.CONTEXTUAL) {
                val contextualClass: KotlinClass<*>? = ServiceLocator.findClass(descriptor)
                val serializer: KSerializer<*>?
                serializer = if (contextualClass != null) {
                    module.getContextual(contextualClass, emptyList())
                } else {
                    null
                }
                if (serializer != null) {
                    val contextualDescriptor: SerialDescriptor? = serializer.descriptor
                    if (contextualDescriptor != null) {
                        return expandInlineClass(contextualDescriptor, module)
                    }
                }
            } else if (descriptor.isInline) {
                return expandInlineClass(descriptor.getElementDescriptor(0), module)
            }
            return descriptor
        }


        /**
         * Passing false means the class is loaded without running its static initializers. A
         * missing class gives null, while other loading errors such as LinkageError still
         * propagate.
         */
        fun loadClassOrNull(loader: ClassLoader, fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        /**
         * The coroutine is created but neither started nor dispatched. The caller must resume it,
         * and must pass it through intercept first if it should run on the context's dispatcher.
         */
        fun createCoroutine(
            receiver: Any?,
            completion: SuspendContinuation<Any?>,
            function: SuspendFunction2<*, *, *>
        ): SuspendContinuation<*> {
            // The stdlib's own path: create() on a compiled suspend lambda, else a wrapping continuation.
            @Suppress("UNCHECKED_CAST")
            return (function as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion)
        }


        /**
         * Converts a half-open range into a closed one. For example, (0, 5) → 0..4 and (3, 3) →
         * 3..2, which is empty. Subtracting 1 from Int.MIN_VALUE would wrap to Int.MAX_VALUE, so
         * that case returns EMPTY instead.
         */
        fun toExclusiveRange(start: Int, endExclusive: Int): IntInterval {
            return if (endExclusive <= Int.MIN_VALUE) IntInterval.EMPTY else IntInterval(start, endExclusive - 1)
        }


        @JvmStatic


        fun adjustColorLightness(colorCode: Int, percentage: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(colorCode, hsv)

            val hue = hsv[0]
            val saturation = hsv[1]
            val value = hsv[2]

            // HSV to HSL, then darken the lightness by the given percentage
            val doubleLightness = (2.0f - saturation) * value
            // This is the 1 − |2L − 1| term written in doubled form. It is zero for pure black or
            // white, and that case forces HSL saturation to 0 instead of dividing by zero.
            val divisor = if (doubleLightness < 1.0f) doubleLightness else 2.0f - doubleLightness
            var hslSaturation = if (divisor == 0.0f) 0.0f else saturation * value / divisor
            if (hslSaturation > 1.0f) {
                hslSaturation = 1.0f
            }
            var newLightness = doubleLightness / 2.0f - percentage / 100.0f
            if (newLightness < 0.0f) {
                newLightness = 0.0f
            }

            // HSL back to HSV
            val chroma = hslSaturation * (if (newLightness < 0.5) newLightness else 1.0f - newLightness)
            val newValue = newLightness + chroma

            val result = FloatArray(3)
            result[0] = hue
            // A zero value, which means black, gets saturation 0 so the division never runs.
            result[1] = if (newValue == 0.0f) 0.0f else 2.0f * chroma / newValue
            result[2] = newValue

            return Color.HSVToColor(result)
        }


        /**
         * Unions the function names of all scopes. If any single scope returns null, the whole
         * result is null, even when the other scopes returned names.
         */
        fun collectNames(functions: Iterable<MemberScope>): HashSet<Name>? {
            val result: HashSet<Name> = HashSet()
            for (names in functions) {
                val functionNames = names.getFunctionNames()
                if (functionNames == null) {
                    return null
                }
                OverridingUtil.addAll(functionNames, result)
            }
            return result
        }


        fun isNotBlank(s:String?): Boolean {
            return !(s == null || StringUtils.isBlank(s))
        }

        /**
         * Keeps the range's first and last and applies a positive step, with its sign taken from
         * the range's direction. fromClosedRange trims last to the final reachable element. For
         * example, 1..9 with step 3 gives 1, 4, 7.
         */
        fun withStep(c: IntInterval, step: Int): SteppedInterval {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            return SteppedInterval.fromClosedRange(
                c.first,
                c.last,
                if (c.step > 0) step else -step
            )
        }


        fun getAnnotationClass(annotation: Annotation): KotlinClass<*> {
            return KotlinClasses.of(annotation.annotationType())
        }


        /**
         * The cast requires the KClass to implement ClassBasedDeclarationContainer; any other
         * implementation throws ClassCastException.
         */
        fun toJavaClass(kClass: KotlinClass<*>): Class<*> {
            return (kClass as ClassContainer).jClass
        }


        /**
         * A primitive class is mapped to its wrapper type. For example, Int::class, whose jClass
         * is the primitive int, gives java.lang.Integer. Non-primitive classes are returned
         * unchanged.
         */
        fun toJavaObjectType(kClass: KotlinClass<*>): Class<*> {
            val cls: Class<*> = (kClass as ClassContainer).jClass
            if (!cls.isPrimitive) {
                return cls
            }
            return when (cls.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> cls
            }
        }


        /**
         * Works in the opposite direction to toJavaObjectType: a wrapper maps to its primitive and
         * a primitive is returned as is. Any other class, such as String, gives null.
         */
        fun toJavaPrimitiveType(kClass: KotlinClass<*>): Class<*>? {
            val cls: Class<*> = (kClass as ClassContainer).jClass
            if (cls.isPrimitive) {
                return cls
            }
            return when (cls.name) {
                "java.lang.Integer" -> java.lang.Integer.TYPE
                "java.lang.Float" -> java.lang.Float.TYPE
                "java.lang.Short" -> java.lang.Short.TYPE
                "java.lang.Character" -> java.lang.Character.TYPE
                "java.lang.Boolean" -> java.lang.Boolean.TYPE
                "java.lang.Byte" -> java.lang.Byte.TYPE
                "java.lang.Long" -> java.lang.Long.TYPE
                "java.lang.Void" -> java.lang.Void.TYPE
                "java.lang.Double" -> java.lang.Double.TYPE
                else -> null
            }
        }


    }


}
