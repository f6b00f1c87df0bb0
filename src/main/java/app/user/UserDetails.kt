/*
 * Gson model for one user record. Every field, flags and coordinates included, is a string that
 * defaults to empty. Some fields are private and reached only through the two member getters.
 * Top-level extension functions give Java-style accessors for the public ones.
 */
package app.user

import com.google.gson.annotations.SerializedName

class UserDetails {
    @SerializedName("email_id") val email = ""
    @SerializedName("gender") val gender = ""
    @SerializedName("date_of_birth") val dateOfBirth = ""
    @SerializedName("latitude") private val latitude = ""
    @SerializedName("is_verify") private val isVerified = ""
    @SerializedName("is_eighteen_plus") private val isEighteenPlus = ""
    @SerializedName("last_name") val lastName = ""
    @SerializedName("profile_image") val profileImage = ""
    @SerializedName("id") private val userId = ""
    @SerializedName("mobile_number") val mobileNumber = ""
    @SerializedName("first_name") val firstName = ""
    @SerializedName("username") val username = ""
    @SerializedName("longitude") private val longitude = ""
    @SerializedName("status") private val status = ""
    @SerializedName("is_affiliated_user") val isAffiliatedUser = ""
    @SerializedName("is_mobile_verified") val isMobileVerified = ""
    @SerializedName("is_email_verified") private val isEmailVerified = ""
    @SerializedName("is_social") val isSocial = ""
    @SerializedName("is_profile_incompleted") private val isProfileIncompleted = ""
    @SerializedName("is_social_email_verified") val isSocialEmailVerified = ""
    @SerializedName("primary_login") val primaryLogin = ""

    /**
     * The token returned is the value read from the "id" key.
     */
    fun getUserToken() = userId

    /**
     * Returns the raw is_profile_incompleted string without converting it to a boolean.
     */
    fun getProfileStatus() = isProfileIncompleted
}

/**
 * The edit screen reads the profile through Java-style accessors.
 */
fun UserDetails.getGender() = gender

/**
 * Like every flag here, this returns the string as received, not a Boolean.
 */
fun UserDetails.isSocialEmailVerified() = isSocialEmailVerified

fun UserDetails.getPrimaryLogin() = primaryLogin

fun UserDetails.getFirstName() = firstName

fun UserDetails.getLastName() = lastName

fun UserDetails.getUsername() = username

fun UserDetails.getDateOfBirth() = dateOfBirth

fun UserDetails.getEmail() = email

fun UserDetails.getProfileImage() = profileImage
