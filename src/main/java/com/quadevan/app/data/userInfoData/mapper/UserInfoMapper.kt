/*
 * Converts user records between the network DTO and the Room entity in both directions, one object
 * per call, with no shared state. Going to the entity, nulls from the DTO are replaced with
 * defaults. Going back, the entity's values are copied as they are.
 */
package com.quadevan.app.data.userInfoData.mapper

import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity
import com.quadevan.app.data.userInfoData.network.api.dto.UserInfoDto

class UserInfoMapper {
    /**
     * Null names become empty strings. A missing is_verified counts as verified (true), and
     * missing spam and disturb flags count as false. userPhoneNumber is always null in the result,
     * and the other nullable strings pass through unchanged.
     */
    fun fromDtoToEntity(userInfoDto: UserInfoDto): UserInfoEntity {
        return UserInfoEntity(
            userId = userInfoDto.user_id,
            userToken = userInfoDto.user_token,
            email = userInfoDto.email,
            firstName = userInfoDto.first_name ?: "",
            lastName = userInfoDto.last_name ?: "",
            username = userInfoDto.username ?: "",
            isVerified = userInfoDto.is_verified ?: true,
            noSpamFilter = userInfoDto.no_spam_filter ?: false,
            doNoDisturb = userInfoDto.do_no_disturb ?: false,
            userPhoneNumber = null,
            cNam = userInfoDto.cnam,
            callForwarding = userInfoDto.callforwarding,
            fakeNumber = userInfoDto.fake_number,
        )
    }

    /**
     * The DTO built here takes no phone number, so a round trip through fromDtoToEntity comes back
     * with userPhoneNumber null. Names that started as null come back as empty strings.
     */
    fun fromEntityToDto(userInfoEntity: UserInfoEntity): UserInfoDto {
        val userId = userInfoEntity.userId
        val userToken = userInfoEntity.userToken
        val email = userInfoEntity.email
        val firstName = userInfoEntity.firstName
        val lastName = userInfoEntity.lastName
        val username = userInfoEntity.username
        val isVerified = userInfoEntity.isVerified
        val noSpamFilter = userInfoEntity.noSpamFilter
        val doNoDisturb = userInfoEntity.doNoDisturb
        val cNam = userInfoEntity.cNam
        val callForwarding = userInfoEntity.callForwarding
        val fakeNumber = userInfoEntity.fakeNumber

        // Named arguments make the order of these arguments irrelevant to the DTO's constructor.
        return UserInfoDto(
            do_no_disturb = doNoDisturb,
            email = email,
            first_name = firstName,
            is_verified = isVerified,
            last_name = lastName,
            no_spam_filter = noSpamFilter,
            user_id = userId,
            user_token = userToken,
            username = username,
            cnam = cNam,
            callforwarding = callForwarding,
            fake_number = fakeNumber
        )
    }

}
