package app.user

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field, flags and coordinates included, is a String that starts empty; private fields are
 * kept but have no accessor here.
 */
class UserDetails {
    @c_2("email_id") val email = ""
    @c_2("gender") val gender = ""
    @c_2("date_of_birth") val dateOfBirth = ""
    @c_2("latitude") private val latitude = ""
    @c_2("is_verify") private val isVerified = ""
    @c_2("is_eighteen_plus") private val isEighteenPlus = ""
    @c_2("last_name") val lastName = ""
    @c_2("profile_image") val profileImage = ""
    @c_2("id") private val userId = ""
    @c_2("mobile_number") val mobileNumber = ""
    @c_2("first_name") val firstName = ""
    @c_2("username") val username = ""
    @c_2("longitude") private val longitude = ""
    @c_2("status") private val status = ""
    @c_2("is_affiliated_user") val isAffiliatedUser = ""
    @c_2("is_mobile_verified") val isMobileVerified = ""
    @c_2("is_email_verified") private val isEmailVerified = ""
    @c_2("is_social") val isSocial = ""
    @c_2("is_profile_incompleted") private val isProfileIncompleted = ""
    @c_2("is_social_email_verified") val isSocialEmailVerified = ""
    @c_2("primary_login") val primaryLogin = ""

    fun getUserToken() = userId

    fun getProfileStatus() = isProfileIncompleted
}

/**
 * The edit screen reads the profile through Java-style accessors.
 */
fun UserDetails.getGender() = gender

fun UserDetails.isSocialEmailVerified() = isSocialEmailVerified

fun UserDetails.getPrimaryLogin() = primaryLogin

fun UserDetails.getFirstName() = firstName

fun UserDetails.getLastName() = lastName

fun UserDetails.getUsername() = username

fun UserDetails.getDateOfBirth() = dateOfBirth

fun UserDetails.getEmail() = email

fun UserDetails.getProfileImage() = profileImage
