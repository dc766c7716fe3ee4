/*
 * Exposes the account features to the UI (sign-in, sign-up, sign-out, password recovery, account
 * removal, profile load and save, feedback and a provider code exchange), mostly by delegating to
 * UserRepository. Auth calls come back as a nullable AuthErrorCode, which getAuthErrorMessage
 * turns into a Chinese message, with an empty string meaning no error. The profile and a loading
 * flag are Compose MutableState, so observing composables recompose when they change. Saving a
 * profile first reads the photo uri into bytes through the ContentResolver and passes those bytes
 * to the repository with the profile.
 */
package com.milelio.bdcamera.ui.user

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milelio.bdcamera.data.remote.supabase.UserRepository
import com.milelio.bdcamera.model.UserProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.exception.AuthErrorCode
import java.io.ByteArrayOutputStream
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt builds this view model and injects the repository and the Supabase Auth plugin.
 */
@HiltViewModel
class UserViewModel @Inject constructor(
    private val repository: UserRepository,
    private val auth: Auth,
) : ViewModel() {
    /**
     * Null until the coroutine in loadUserProfile completes. After that it is not null, because a
     * missing remote profile is replaced by one that holds only the user id.
     */
    val userProfile: MutableState<UserProfile?> = mutableStateOf<UserProfile?>(null)
    /**
     * Written only by oauthDouyin, so composables can show progress during the provider exchange.
     */
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The result is empty when the repository reported no error code, and a readable message
     * otherwise. signUp, signOut, resetPassword and onRecoverPassword follow the same rule.
     */
    suspend fun signIn(email: String, password: String): String {
        return getAuthErrorMessage(repository.signIn(email, password))
    }

    suspend fun signUp(email: String, password: String): String {
        return getAuthErrorMessage(repository.signUp(email, password))
    }

    suspend fun signOut(): String {
        return getAuthErrorMessage(repository.signOut())
    }

    /**
     * Unlike the auth calls, the repository's Boolean is passed through as is, with no message
     * mapping.
     */
    suspend fun removeUser(): Boolean {
        return repository.removeUser()
    }

    suspend fun resetPassword(email: String): String {
        return getAuthErrorMessage(repository.resetPassword(email))
    }

    suspend fun onRecoverPassword(email: String, code: String, pwd: String): String {
        return getAuthErrorMessage(repository.onRecoverPassword(email, code, pwd))
    }

    /**
     * Returns the repository result directly, including null, whereas loadUserProfile stores it in
     * state and substitutes a fallback.
     */
    suspend fun getUserProfile(): UserProfile? {
        return repository.getUserProfile()
    }

    /**
     * Launches and returns at once, so callers observe userProfile instead of awaiting a value. If
     * several calls overlap, the last one to finish writes the value.
     */
    fun loadUserProfile() {
        viewModelScope.launch {
            // Fall back to an empty profile carrying only the signed-in user's id
            userProfile.value =
                repository.getUserProfile() ?: UserProfile(user_id = auth.currentUserOrNull()?.id)
        }
    }

    /**
     * A null photo gives null bytes. So does an http photo url, via uriToByteArray, so the
     * repository then receives the profile with no image data.
     */
    suspend fun updateUserProfile(userInfo: UserProfile, context: Context): Boolean {
        // 将资源uri转换为ByteArray
        val byteArray =
            userInfo.photo?.let {
                // Uri.parse accepts any string. Empty, remote and placeholder values are filtered
                // later in uriToByteArray, not here.
                uriToByteArray(context.contentResolver, Uri.parse(it))
            }

        return repository.updateUserProfile(userInfo, byteArray)
    }

    /**
     * Fetches the signed-in user again and keeps it in the current session.
     */
    suspend fun updateCurrentUserInfo(): Result<*> {
        // runCatching turns exceptions from the network or session refresh into a failed Result,
        // so callers check isSuccess instead of catching.
        return runCatching { auth.retrieveUserForCurrentSession(updateSession = true) }
    }

    suspend fun submitFeedback(email: String, content: String): Boolean {
        return repository.submitFeedback(email, content)
    }

    suspend fun oauthDouyin(provider: String, code: String): Boolean {
        // The flag is set before the suspending call and cleared after it, so it stays true for
        // the whole exchange.
        isLoading.value = true
        // The repository receives the caller's provider string unchanged.
        val result = repository.oauth(provider, code)
        isLoading.value = false
        Log.d("UserViewModel", "oauthDouyin: $result")
        return result
    }

    /**
     * Holds the entire stream in memory. The stream is not closed here; the use block in
     * uriToByteArray closes it.
     */
    private fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)

        var len: Int
        // The loop stops when read returns -1, and each pass copies only len bytes. For a
        // 2348-byte file that is 1024, 1024 and then 300 bytes, so the final partial chunk adds no
        // padding.
        while ((inputStream.read(buffer).also { len = it }) != -1) {
            byteBuffer.write(buffer, 0, len)
        }

        return byteBuffer.toByteArray()
    }

    // Only local content uris are read; empty, remote and placeholder uris yield null
    private fun uriToByteArray(contentResolver: ContentResolver, uri: Uri): ByteArray? {
        if (uri == Uri.EMPTY) return null
        // startsWith matches both the http and https schemes. A null scheme compares as not true,
        // so it falls through.
        if (uri.scheme?.startsWith("http") == true) return null
        if (uri.toString().startsWith("?")) return null

        // openInputStream can return null. The return inside use is a non-local return from this
        // function, because use is inline, and the stream is closed even if getBytes throws.
        contentResolver.openInputStream(uri)?.use {
            return getBytes(it)
        }
        // Reached only when the resolver produced no stream.
        return null
    }

    /**
     * The when is an expression with no else branch, so the compiler requires an arm for every
     * AuthErrorCode value. Any added code needs its own message here before this compiles.
     */
    private fun getAuthErrorMessage(code: AuthErrorCode?): String {
        // Callers treat the empty string as success, so no mapped message may ever be empty.
        if (code == null) {
            return ""
        }

        return when (code) {
            // Each arm maps one server error code to a fixed user-facing string. Codes are grouped
            // by area: general, user, reauthentication, signup, session, flow, OAuth, SSO, SAML,
            // MFA, password, identity, provider, OTP, rate limits, hooks.
            AuthErrorCode.UnexpectedFailure -> "系统发生意外错误"
            AuthErrorCode.ValidationFailed -> "数据验证失败"
            AuthErrorCode.BadJson -> "无效的JSON数据"
            AuthErrorCode.Conflict -> "资源冲突"

            AuthErrorCode.UserNotFound -> "用户不存在"
            AuthErrorCode.UserAlreadyExists -> "用户已存在"
            AuthErrorCode.UserBanned -> "用户已被封禁"
            AuthErrorCode.UserSsoManaged -> "用户由SSO系统管理"
            AuthErrorCode.InvalidCredentials -> "用户名或密码错误"
            AuthErrorCode.BadJwt -> "无效的JWT令牌"
            AuthErrorCode.NotAdmin -> "需要管理员权限"
            AuthErrorCode.NoAuthorization -> "未授权访问"

            AuthErrorCode.ReauthenticationNeeded -> "需要重新认证"
            AuthErrorCode.ReauthenticationNotValid -> "重新认证无效"
            AuthErrorCode.ReauthNonceMissing -> "缺少认证随机数"

            AuthErrorCode.EmailExists -> "邮箱已被注册"
            AuthErrorCode.PhoneExists -> "手机号已被注册"
            AuthErrorCode.SignupDisabled -> "注册功能已关闭"
            AuthErrorCode.EmailNotConfirmed -> "邮箱未验证"
            AuthErrorCode.PhoneNotConfirmed -> "手机号未验证"
            AuthErrorCode.ProviderEmailNeedsVerification -> "第三方邮箱需要验证"
            AuthErrorCode.EmailAddressNotAuthorized -> "邮箱地址未授权"

            AuthErrorCode.SessionNotFound -> "会话不存在"
            AuthErrorCode.SessionExpired -> "会话已过期"
            AuthErrorCode.RefreshTokenNotFound -> "刷新令牌不存在"
            AuthErrorCode.RefreshTokenAlreadyUsed -> "刷新令牌已被使用"

            AuthErrorCode.FlowStateNotFound -> "流程状态不存在"
            AuthErrorCode.FlowStateExpired -> "流程状态已过期"

            AuthErrorCode.BadOauthState -> "OAuth状态异常"
            AuthErrorCode.BadOauthCallback -> "OAuth回调异常"
            AuthErrorCode.OauthProviderNotSupported -> "不支持的OAuth提供商"

            AuthErrorCode.SsoProviderNotFound -> "SSO提供商不存在"
            AuthErrorCode.SsoDomainAlreadyExists -> "SSO域名已被使用"

            AuthErrorCode.SamlProviderDisabled -> "SAML提供商已禁用"
            AuthErrorCode.SamlIdpNotFound -> "SAML身份提供商不存在"
            AuthErrorCode.SamlIdpAlreadyExists -> "SAML身份提供商已存在"
            AuthErrorCode.SamlEntityIdMismatch -> "SAML实体ID不匹配"
            AuthErrorCode.SamlMetadataFetchFailed -> "获取SAML元数据失败"

            AuthErrorCode.SamlRelayStateNotFound -> "SAML中继状态不存在"
            AuthErrorCode.SamlRelayStateExpired -> "SAML中继状态已过期"
            AuthErrorCode.SamlAssertionNoUserId -> "SAML断言缺少用户ID"
            AuthErrorCode.SamlAssertionNoEmail -> "SAML断言缺少邮箱"

            AuthErrorCode.TooManyEnrolledMfaFactors -> "已注册过多MFA因素"
            AuthErrorCode.MfaFactorNameConflict -> "MFA因素名称冲突"
            AuthErrorCode.MfaFactorNotFound -> "MFA因素不存在"
            AuthErrorCode.MfaIpAddressMismatch -> "MFA IP地址不匹配"
            AuthErrorCode.MfaChallengeExpired -> "MFA挑战已过期"
            AuthErrorCode.MfaVerificationFailed -> "MFA验证失败"
            AuthErrorCode.MfaVerificationRejected -> "MFA验证被拒绝"
            AuthErrorCode.MfaVerifiedFactorExists -> "MFA验证因素已存在"
            AuthErrorCode.InsufficientAal -> "认证保证级别不足"

            AuthErrorCode.MfaPhoneEnrollDisabled -> "手机MFA注册已禁用"
            AuthErrorCode.MfaPhoneVerifyDisabled -> "手机MFA验证已禁用"
            AuthErrorCode.MfaTotpEnrollDisabled -> "TOTP MFA注册已禁用"
            AuthErrorCode.MfaTotpVerifyDisabled -> "TOTP MFA验证已禁用"
            AuthErrorCode.MfaWebAuthnEnrollDisabled -> "WebAuthn注册已禁用"
            AuthErrorCode.MfaWebAuthnVerifyDisabled -> "WebAuthn验证已禁用"

            AuthErrorCode.WeakPassword -> "密码强度不足"
            AuthErrorCode.SamePassword -> "新密码不能与旧密码相同"

            AuthErrorCode.BadCodeVerifier -> "无效的验证码"

            AuthErrorCode.IdentityNotFound -> "身份信息不存在"
            AuthErrorCode.IdentityAlreadyExists -> "身份信息已存在"
            AuthErrorCode.SingleIdentityNotDeletable -> "唯一身份不可删除"
            AuthErrorCode.EmailConflictIdentityNotDeletable -> "邮箱冲突身份不可删除"

            AuthErrorCode.UnexpectedAudience -> "意外的受众"
            AuthErrorCode.ProviderDisabled -> "提供商已禁用"
            AuthErrorCode.EmailProviderDisabled -> "邮箱提供商已禁用"
            AuthErrorCode.PhoneProviderDisabled -> "手机提供商已禁用"
            AuthErrorCode.AnonymousProviderDisabled -> "匿名提供商已禁用"
            AuthErrorCode.ManualLinkingDisabled -> "手动链接已禁用"

            AuthErrorCode.CaptchaFailed -> "验证码校验失败"
            // The same message covers both an invalid and an expired one-time code, since the
            // server reports them with this single code.
            AuthErrorCode.OtpExpired -> "OTP验证码无效或已过期"
            AuthErrorCode.OtpDisabled -> "OTP验证码已禁用"

            AuthErrorCode.OverRequestRateLimit -> "请求频率过高"
            AuthErrorCode.OverEmailSendRateLimit -> "邮件发送频率过高"
            AuthErrorCode.OverSmsSendRateLimit -> "短信发送频率过高"
            AuthErrorCode.SmsSendFailed -> "短信发送失败"

            AuthErrorCode.InviteNotFound -> "邀请不存在"

            AuthErrorCode.HookTimeout -> "钩子超时"
            AuthErrorCode.HookTimeoutAfterRetry -> "重试后钩子仍超时"
            AuthErrorCode.HookPayloadOverSizeLimit -> "钩子负载超过大小限制"
            AuthErrorCode.HookPayloadInvalidContentType -> "钩子负载内容类型无效"

            // The final arm completes the exhaustive mapping. Nothing after the when runs, and
            // each branch returns a string.
            AuthErrorCode.RequestTimeout -> "请求超时"
        }
    }
}
