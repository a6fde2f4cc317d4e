package com.galrenex.sdk.smart.config.utils

import android.text.TextUtils
import com.galrenex.basic.common.utils.ttlv.model.QuecTtlvCommandModel
import com.galrenex.basic.common.utils.ttlv.model.TTLVData
import java.nio.charset.StandardCharsets

class SmartConfigCommands {

    companion object {

        /**
         * Reset command
         */
        fun buildResetCommand(resetCode: String?): QuecTtlvCommandModel {
            // Command 0x7017 with tag 0x0001 set to 1, where buildCertificateCommand sends 3 under
            // the same command and tag.
            return QuecTtlvCommandModel().apply {
                cmd = 0x7017
                val payload: MutableList<TTLVData<*>> = mutableListOf()
                payload.add(TTLVData<Any>(0x0001, 2, 1L))
                // Only a null code is left out. An empty string is still sent as a zero-length tag
                // 0x0007.
                resetCode?.apply {
                    payload.add(
                        TTLVData(
                            0x0007,
                            3,
                            resetCode.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
                }
                setPayloads(payload)
            }
        }

        /**
         * This uses the same command 0x7055 as buildConfig. The password goes under tag 0x000D as
         * ready-made bytes instead of UTF-8 text under 0x0005. A null password leaves the tag out.
         */
        fun buildEncryptedConfig(
            ssid: String,
            encryptPwd: ByteArray?,
            url: String?,
            mcc: Int,
            resetCertificate: String?
        ): QuecTtlvCommandModel {
            return QuecTtlvCommandModel().apply {
                cmd = 0x7055
                val payloads = mutableListOf<TTLVData<out Any?>>()
                payloads.add(
                    TTLVData(
                        0x0001,
                        3,
                        ssid.toByteArray(StandardCharsets.UTF_8)
                    )
                )
                encryptPwd?.apply {
                    payloads.add(
                        TTLVData(
                            0x000D,
                            3,
                            this
                        )
                    )
                }

                // The mcc is always sent, even when it is 0.
                payloads.add(TTLVData(0x0006, 2, mcc.toLong()))
                url?.apply {
                    payloads.add(
                        TTLVData(
                            0x0007,
                            3,
                            url.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
                }
                resetCertificate?.apply {
                    payloads.add(
                        TTLVData(
                            0x000B,
                            3,
                            resetCertificate.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
                }

                setPayloads(payloads)
            }
        }


        /**
         * Configuration command
         */
        fun buildConfig(
            ssid: String,
            pwd: String?,
            url: String?,
            mcc: Int,
            resetCertificate: String?
        ): QuecTtlvCommandModel {
            return QuecTtlvCommandModel().apply {
                cmd = 0x7055
                val payloads = mutableListOf<TTLVData<out Any?>>()
                payloads.add(
                    TTLVData(
                        0x0001,
                        3,
                        ssid.toByteArray(StandardCharsets.UTF_8)
                    )
                )
                pwd?.apply {
                    payloads.add(
                        TTLVData(
                            0x0005,
                            3,
                            pwd.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
                }

                payloads.add(TTLVData(0x0006, 2, mcc.toLong()))
                url?.apply {
                    payloads.add(
                        TTLVData(
                            0x0007,
                            3,
                            url.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
                }
                resetCertificate?.apply {
                    payloads.add(
                        TTLVData(
                            0x000B,
                            3,
                            resetCertificate.toByteArray(StandardCharsets.UTF_8)
                        )
                    )
                }
                setPayloads(payloads)
            }
        }

        /**
         * Obtain the command to reset the certificate
         */
        fun buildCertificateCommand(resetCertificate: String): QuecTtlvCommandModel {
            return QuecTtlvCommandModel().apply {
                cmd = 0x7017
                val payload: MutableList<TTLVData<*>> = mutableListOf()
                // The value 3 under tag 0x0001 is the only payload difference from
                // buildResetCommand's value 1.
                payload.add(TTLVData(0x0001, 2, 3L))
                payload.add(
                    TTLVData(
                        0x0007,
                        3,
                        resetCertificate.toByteArray(StandardCharsets.UTF_8)
                    )
                )
                setPayloads(payload)
            }
        }




        fun buildExtendedConfig(
            ssid: String,
            pwd: String?,
            time: Long,
            url: String?,
            mcc: String?
        ): QuecTtlvCommandModel {
            // This uses command 0x7010 and its own tag numbers. Here the password is 0x0002, the
            // time is 0x000B, the url is 0x000D and the mcc is 0x000C.
            val payload: MutableList<TTLVData<*>> = mutableListOf()
            payload.add(
                TTLVData(
                    0x0001,
                    3,
                    ssid.toByteArray(StandardCharsets.UTF_8),
                )
            )

            // A null or empty password is left out here, whereas buildConfig still sends an empty
            // one.
            if (!TextUtils.isEmpty(pwd)) {
                payload.add(
                    TTLVData(
                        0x0002,
                        3,
                        pwd?.toByteArray(StandardCharsets.UTF_8)
                    )
                )
            }
            // A time of zero or less is left out.
            if (time > 0) {
                payload.add(
                    TTLVData(
                        0x000B,
                        2,
                        time
                    )
                )
            }
            if (url != null) {
                payload.add(
                    TTLVData(
                        0x000D,
                        3,
                        url.toByteArray(StandardCharsets.UTF_8)
                    )
                )
                // The mcc is only sent together with a url. It must be a decimal number: "460"
                // becomes 460L, while "46a" throws NumberFormatException.
                if (!TextUtils.isEmpty(mcc)) {
                    payload.add(
                        TTLVData(
                            0x000C,
                            2,
                            mcc?.toInt()?.toLong()
                        )
                    )
                }
            }
            //cmd
            return QuecTtlvCommandModel().apply {
                cmd = 0x7010
                payloads = payload
            }
        }
    }
}
