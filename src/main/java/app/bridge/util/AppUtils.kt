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
import continuations.SuspendContinuation
import declarations.ClassDescriptor
import declarations.ClassifierDescriptor
import declarations.DeclarationDescriptor
import declarations.PropertyDescriptor
import declarations.ReceiverParameterDescriptor
import declarations.ValueParameterDescriptor
import digests.HashUtils
import events.EventHandler
import functions.SuspendFunction2
import inlineclasses.InlineClassHelper
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`
import kotlin.coroutines.intrinsics.`IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import locking.SymbolState
import names.AppEvent
import names.Name
import netqueue.RequestQueue
import netstack.DiskCache
import netstack.HttpStack
import netstack.NetworkAdapter
import ranges.IntInterval
import ranges.SteppedInterval
import reflection.KotlinClass
import reflectutil.ReflectionUtils
import session.SessionManager
import runtime.ClassContainer
import runtime.KotlinClasses
import serialdescriptors.SerialDescriptor
import serialdescriptors.SerialKind
import serializers.KSerializer
import session.AnalyticsSession
import signing.SignatureCode
import smartsets.SupertypeSet
import text.StringUtils
import symbols.Symbol
import tasks.LogManager
import tasks.LogMessage
import tasks.LogSource
import textutil.AlgorithmNames
import types.KotlinType
import types.SimpleType
import types.TypeUtils
import typesystem.KotlinTypeMarker
import typesystem.TypeSystemContext
import java.io.File
import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.util.ArrayDeque
import java.util.HashSet
import java.util.Hashtable
import java.util.concurrent.ConcurrentHashMap

open class AppUtils : CacheProvider, EventHandler {

    constructor() {
    }


    constructor(context: Context) {
        AnalyticsTracker.init(context)
    }

    override fun onEvent(event: AppEvent) {
    }


    override fun createCache(): Any {
        return ConcurrentHashMap<Any, Any>()
    }



    companion object {


        var requestQueue: RequestQueue? = null

        var separators: Array<String> = arrayOf("&")

        fun getQueryParams(uri: Uri): Hashtable<String, String?> {
            val queryParamsHT: Hashtable<String, String?> = Hashtable()
            val queryParams = uri.queryParameterNames
            for (paramName in queryParams) {
                queryParamsHT[paramName] = uri.getQueryParameter(paramName)
            }
            return queryParamsHT
        }

        val emptySymbol = Symbol("EMPTY")

        val offerSuccess: Symbol = Symbol("OFFER_SUCCESS")
        val offerFailed: Symbol = Symbol("OFFER_FAILED")
        val pollFailed: Symbol = Symbol("POLL_FAILED")
        val enqueueFailed: Symbol = Symbol("ENQUEUE_FAILED")
        val onCloseHandlerInvoked: Symbol = Symbol("ON_CLOSE_HANDLER_INVOKED")


        val unlockFailed: Symbol = Symbol("UNLOCK_FAIL")
        val lockedSymbol: Symbol = Symbol("LOCKED")
        val unlockedSymbol: Symbol = Symbol("UNLOCKED")
        val lockedState: SymbolState = SymbolState(lockedSymbol)
        val unlockedState: SymbolState = SymbolState(unlockedSymbol)


        public fun getScreenSize(context: Context): ObjectPair {
            val screenSize: ObjectPair = ObjectPair(0)
            if (Build.VERSION.SDK_INT >= 30) {
                val display: Display = context.getDisplay()!!
                val outMetrics = DisplayMetrics()
                display.getRealMetrics(outMetrics)
                val f: Float = context.getResources().getDisplayMetrics().density
                screenSize.first = outMetrics.heightPixels / f
                screenSize.second = outMetrics.widthPixels / f
            } else {
                val windowManager = context.getSystemService(
                    SecurityHelper.decodeString(
                        40,
                        ""
                    )
                ) as WindowManager
                val display = windowManager.getDefaultDisplay()
                val size = DisplayMetrics()
                display.getMetrics(size)
                screenSize.first = size.heightPixels.toFloat()
                screenSize.second = size.widthPixels.toFloat()
            }
            return screenSize
        }


        fun getRequestQueue(context: Context?): RequestQueue {
            if (context != null && requestQueue == null) {
                val cacheDir = File(context.cacheDir, "volley")
                val stack = HttpStack()
                val network = NetworkAdapter(stack)
                requestQueue = RequestQueue(DiskCache(cacheDir, 5242880), network)
            }
            val queue = requestQueue!!
            queue.start()
            return queue
        }


        fun checkArgumentNotNull(value: Any?, name: String?) {
            if (value == null) {
                throw IllegalArgumentException(name + " may not be null")
            }
        }


        fun startRedirectRequest(
            redirectGlobalLogInfoObj: RedirectGlobalLogInfoObj,
            eventListener: NetworkEventListener?
        ) {
            val sessionManager =
                SessionManager.getInstance()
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
            Utils.appContext.startService(intent)
        }


        fun logFine(
            redirectGlobalLogInfoObj: LogMessage,
            si: LogSource,
            theString: String
        ) {
            val logger = LogManager.logger
            logger.fine("${si.name} ${String.format("", theString)}: ${redirectGlobalLogInfoObj.message}")
        }


        public fun formatDouble(value: Double): String {
            return String.format("", value) + ""
        }

        public fun formatCurrencyAmount(input: String): String {
            return AmountFormatter.format(((StringUtils.replace(StringUtils.replace(StringUtils.replace(input, "$", "", false), ",", "", false), ".", "", false).toFloat() / 100).toString()))
        }

        public fun formatCurrency2(amount: String): String {
            return AmountFormatter.format("" + amount)
        }

        fun formatCompactNumber(value: Long): String {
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

        public fun logCampaignInfo(queryParamsHT: Hashtable<String, String?>) {
            AnalyticsTracker.setCampaignInfo(queryParamsHT)
            if (AnalyticsTracker.enabled) {
                if (AnalyticsTracker.persistent) {
                    val preferences: SharedPreferences = AnalyticsSession.preferences
                    AnalyticsSession.Holder.INSTANCE.campaignInfo = null
                }
                if (AnalyticsTracker.firebaseAnalytics != null) {
                    val bundle = Bundle()
                    bundle.putString("campaign_info", "null")
                    AnalyticsTracker.firebaseAnalytics.logEvent("campaign_info", bundle)
                }
            }
        }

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
            queryParamsHT.put(
                IfsAppParameter.NAVIGATED.getValue(),
                isNavigated.toString()
            )
            return queryParamsHT
        }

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
            redirectGlobalLogInfoObj.setLandingPage(
                IfsAppParameter.DESTINATION_BASE_NOT_AVAILABLE.build(
                    QuickLinkHelper.lastPathSegment(uri.pathSegments)
                )
            )
            startRedirectRequest(redirectGlobalLogInfoObj, eventListener)
        }

        public fun mapAlgorithmCode(i: Short): Short {
            return when (i.toInt()) {
                1, 4, 5, 6, 9, 10, 11 -> 1
                2 -> 2
                3, 7, 8 -> 64
                64 -> 67
                65 -> 68
                else -> -1
            }.toShort()
        }

        fun intercept(c: SuspendContinuation<Any?>): SuspendContinuation<Any?> {
            return (c as? ContinuationImpl)?.intercepted() ?: c
        }

        public fun isSpecialCode(value: Int): Boolean {
            return when (value) {
                2074 -> {true}
                2075 -> {true}
                2076 -> {true}
                else ->  return 3 == (value and 0xff).toShort().toInt()
            }
        }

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

        fun getSignatureAlgorithmName(signatureCode: SignatureCode): String {
            val sb = StringBuilder()
            sb.append(ServiceLocator.getAlgorithmName(signatureCode.algorithm))
            sb.append(
                "WITH" + AlgorithmNames.normalize(
                    getHashAlgorithmName(
                        signatureCode.hash
                    )
                )
            )
            return sb.toString()
        }

        fun getJavaClassOrNull(type: KotlinType): Class<*>? {
            val cls: Class<*>? = getJavaClass(type.getConstructor().declarationDescriptor)
            return if (cls == null) {
                null
            } else if (!TypeUtils.isNullableType(type)) {
                cls
            } else {
                val underlyingType: SimpleType? = InlineClassHelper.getUnderlyingType(type)
                if (underlyingType == null || TypeUtils.isNullableType(underlyingType) || kotlin.reflect.jvm.internal.impl.builtins.c_2.H(
                        underlyingType
                    )
                ) {
                    null
                } else {
                    cls
                }
            }
        }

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
                            .toString() + " cannot be found (classId=" + DescriptorUtilsKt.f(
                            declarationDescriptor as ClassifierDescriptor
                        ) + ')'
                    )
                }
            }
            return cls
        }

        fun hasNotNullSupertype(
            ctx: kotlin.reflect.jvm.internal.impl.types.c_2,
            type: KotlinTypeMarker,
            supertypesPolicy: kotlin.reflect.jvm.internal.impl.types.c_2.b_2
        ): Boolean {
            val typeSystemContext: TypeSystemContext = ctx.c
            if (typeSystemContext.isProbablyNotNullType(type) && !typeSystemContext.isNothing(
                    type
                ) || typeSystemContext.isNullableType(type)
            ) {
                return true
            }
            ctx.c()
            val deque: ArrayDeque<KotlinTypeMarker> = ctx.g!!
            val visited: SupertypeSet = ctx.h!!
            deque.push(type)
            while (!deque.isEmpty()) {
                if (visited.elementCount > 1000) {
                    throw IllegalStateException(("Too many supertypes for type: " + type + ". Supertypes = " + visited.joinToString()).toString())
                }
                val current: KotlinTypeMarker = deque.pop()
                if (visited.add(current)) {
                    var policy: kotlin.reflect.jvm.internal.impl.types.c_2.b_2?
                    if (typeSystemContext.isNothing(current)) {
                        policy = kotlin.reflect.jvm.internal.impl.types.c_2.b_2.c_3.a
                    } else {
                        policy = supertypesPolicy
                    }
                    if (policy == kotlin.reflect.jvm.internal.impl.types.c_2.b_2.c_3.a) {
                        policy = null
                    }
                    if (policy == null) {
                        continue
                    }
                    val typeContext: TypeSystemContext = ctx.c
                    for (supertype in typeContext.supertypes(typeContext.typeConstructor(current))) {
                        val newType: KotlinTypeMarker = policy.a(ctx, supertype)
                        if ((typeSystemContext.isProbablyNotNullType(newType) && !typeSystemContext.isNothing(
                                newType
                            )) || typeSystemContext.isNullableType(newType)
                        ) {
                            ctx.a()
                            return true
                        }
                        deque.add(newType)
                    }
                }
            }
            ctx.a()
            return false
        }

        fun getHashAlgorithmName(i: Short): String {
            return when (i.toInt()) {
                0 -> "anonymous"
                1 -> "rsa"
                2 -> "dsa"
                3 -> ""
                4 -> "rsa_pss_rsae_sha256"
                5 -> "rsa_pss_rsae_sha384"
                6 -> "rsa_pss_rsae_sha512"
                7, 8, 9, 10, 11 -> ""
                26, 27, 28 -> ""
                64 -> "gostr34102012_256"
                65 -> "gostr34102012_512"
                else -> "UNKNOWN"
            }
        }

        fun getDigestLength(i: Int): Int {
            when (i) {

                0x0708 -> return 7
                0x0804, 0x0809 -> return 4
                0x0805, 0x080A -> return 5
                0x0806, 0x080B -> return 6
                0x0807, 0x0808 -> return -1
                0x081A -> return 4
                0x081B -> return 5
                0x081C -> return 6
                else -> {
                    val hash: Short = (i ushr 8 and 255).toShort()
                    if (8 != hash.toInt()) {
                        var z: Boolean
                        z = when (hash.toInt()) {
                            1, 2, 3, 4, 5, 6, 8 -> {
                                true
                            }

                            else -> {
                                false
                            }
                        }
                        if (z) {
                            return HashUtils.digestLength(hash)
                        }
                    }
                    return -1
                }
            }

        }

        fun packShortPair(signatureCode: SignatureCode): Int {
            return (signatureCode.hash.toInt() and 255) or ((signatureCode.algorithm.toInt() and 255) shl 8)
        }

        public fun wrapForInline(argument: Wrapper, descriptor: kotlin.reflect.jvm.internal.impl.descriptors.c_2, asString: Boolean): Wrapper {
            var z = InlineClassHelper.isSpecialSignature(descriptor)
            if (!z) {
                val parameters: List<ValueParameterDescriptor> = descriptor.g()
                z = parameters.any { InlineClassHelper.isInlineClassType(it.type) }
                if (!z) {
                    val returnType: KotlinType? = descriptor.getReturnType()
                    z = returnType != null && InlineClassHelper.isInlineClassType(
                        returnType
                    )
                    if (!z && argument !is BoxingWrapper) {
                        val inlineClassType: KotlinType? = getInlineClassType(descriptor)
                        z = inlineClassType != null && InlineClassHelper.isInlineClassType(
                            inlineClassType
                        )
                    }
                }
            }
            return if (z) InlineWrapper(argument, descriptor,asString) else argument
        }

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

        fun getInlineClassType(descriptor: CallableMemberDescriptor): KotlinType? {
            val extensionReceiverParameter: ReceiverParameterDescriptor? =
                descriptor.g0()
            val dispatchReceiverParameter: ReceiverParameterDescriptor? =
                descriptor.a0()
            return if (extensionReceiverParameter != null) {
                extensionReceiverParameter.type
            } else if (dispatchReceiverParameter != null) {
                if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.b_2) {
                    dispatchReceiverParameter.type
                } else {
                    val containingDeclaration: DeclarationDescriptor? =
                        descriptor.b_5()
                    (containingDeclaration as? ClassDescriptor)?.defaultType
                }
            } else {
                null
            }
        }

        fun expandInlineClass(
            descriptor: SerialDescriptor,
            module: androidx.preference.a_2
        ): SerialDescriptor {
            if (descriptor.getKind() == SerialKind.Contextual) {
                val contextualClass: KotlinClass? = ServiceLocator.findClass(descriptor)
                val serializer: KSerializer<*>?
                serializer = if (contextualClass != null) {
                    module.R(contextualClass, emptyList())
                } else {
                    null
                }
                if (serializer != null) {
                    val d2: SerialDescriptor? = serializer.getDescriptor()
                    if (d2 != null) {
                        return expandInlineClass(d2, module)
                    }
                }
            } else if (descriptor.isInline()) {
                return expandInlineClass(descriptor.getElementDescriptor(0), module)
            }
            return descriptor
        }


        fun loadClassOrNull(loader: ClassLoader, fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        fun createCoroutine(
            receiver: Any?,
            completion: SuspendContinuation<Any?>,
            function: SuspendFunction2<*, *, *>
        ): SuspendContinuation<*> {
            return if (function is BaseContinuationImpl) {
                function.create(receiver, completion)
            } else {
                val context = completion.getContext()
                if (context === EmptyCoroutineContext) {
                    `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$3`(receiver, completion, function)
                } else {
                    `IntrinsicsKt__IntrinsicsJvmKt$createCoroutineUnintercepted$$inlined$createCoroutineFromSuspendFunction$IntrinsicsKt__IntrinsicsJvmKt$4`(completion, context, function, receiver)
                }
            }
        }


        fun toExclusiveRange(i: Int, i2: Int): IntInterval {
            return if (i2 <= Int.MIN_VALUE) IntInterval.EMPTY else IntInterval(i, i2 - 1)
        }


        fun adjustColorLightness(colorCode: Int, percentage: Int): Int {
            val hsv = FloatArray(3)
            Color.colorToHSV(colorCode, hsv)

            val hue = hsv[0]
            val saturation = hsv[1]
            val value = hsv[2]

            // HSV to HSL, then darken the lightness by the given percentage
            val doubleLightness = (2.0f - saturation) * value
            var hslSaturation = saturation * value / (if (doubleLightness < 1.0f) doubleLightness else 2.0f - doubleLightness)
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
            result[1] = 2.0f * chroma / newValue
            result[2] = newValue

            return Color.HSVToColor(result)
        }


        fun collectNames(functions: Iterable<MemberScope>): HashSet<Name>? {
            val result: HashSet<Name> = HashSet()
            for (names in functions) {
                val functionNames = names.f()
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

        fun withStep(c: IntInterval, step: Int): SteppedInterval {
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            return SteppedInterval(
                c.first,
                c.last,
                if (c.step > 0) step else -step
            )
        }


        fun getAnnotationClass(annotation: Annotation): KotlinClass {
            return KotlinClasses.of(annotation.annotationType())
        }


        fun toJavaClass(kClass: KotlinClass): Class<*> {
            return (kClass as ClassContainer).backingClass
        }


        fun toJavaObjectType(kClass: KotlinClass): Class<*> {
            val cls: Class<*> = (kClass as ClassContainer).backingClass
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


        fun toJavaPrimitiveType(kClass: KotlinClass): Class<*>? {
            val cls: Class<*> = (kClass as ClassContainer).backingClass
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
