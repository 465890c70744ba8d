/*
 * Models a human player that is stored in GameSettings and edited through form dialogs. The add,
 * edit and remove dialogs write their result back through GameSettings only when the user
 * confirms. Dto is the serializable form: toDto copies the fields out, and the Dto constructor
 * rebuilds the player from them.
 */
package com.dorsatec.acidapechess.aacplayer.core

import com.pelnoria.apeapp.core.AppLog
import com.dorsatec.acidapechess.Country
import com.dorsatec.acidapechess.PlayerBadge
import com.dorsatec.acidapechess.PlayerName
import com.dorsatec.acidapechess.core.GameSettings
import com.dorsatec.acidapechess.theme.avatar.AvatarSources
import com.dorsatec.acidapechess.ui.form.FormDialog
import shared.ui.core.components.AvatarSource
import shared.ui.core.components.DialogHelper
import kotlinx.serialization.Serializable
import java.util.Locale
import java.util.UUID

class HumanAacPlayer(
    val uuid: UUID,
    override val name: String,
    override val title: String? = null,
    override val country: String? = null,
    override val rating: Int? = null
) : BasePlayer() {

    override val id get() = uuid.toString()

    // The player currently selected in the settings gets the other avatar style.
    override val avatarSource:AvatarSource get() {
        return if (this == GameSettings.instance().currentPlayer()) {
            AvatarSources.light()
        } else {
            AvatarSources.dark()
        }
    }

    fun openEditDialog() {
        AppLog.log("Edit Player")
        val dialog = FormDialog("Edit Player")

        // The form is prefilled from the stored values, so fields the user leaves untouched are
        // saved unchanged.
        val existingName = PlayerName.parse(name)
        dialog.fields().setFirstName( existingName.first())
        dialog.fields().setLastName( existingName.last())
        dialog.fields().setTitle(title)
        dialog.fields().setCountry(country)
        dialog.fields().setRating(rating)

        // Saving under the same uuid replaces the stored player.
        dialog.onConfirm {
            GameSettings.instance().addPlayer(
                HumanAacPlayer(
                    uuid,
                    PlayerName(dialog.fields().firstName(), dialog.fields().lastName() ?: "").toString(),
                    dialog.fields().title(),
                    dialog.fields().country(),
                    dialog.fields().rating()
                )
            )
        }
        dialog.show()
    }

    fun confirmRemove() {
        AppLog.log("Remove Player?")

        val body = "Are you sure you want to remove $name?"
        AppLog.log(body)

        // The player is removed only in the confirm callback, so cancelling leaves GameSettings as
        // it was.
        DialogHelper.confirm("Remove Player?", body, {
            GameSettings.instance().removePlayer(this)
        })
    }

    /**
     * Mutable fields with defaults let the serializer build an empty instance and fill it. The
     * uuid must be a valid UUID string, or UUID.fromString in the Dto constructor throws
     * IllegalArgumentException.
     */
    @Serializable
    class Dto {
        var uuid: String = ""
        var name: String = ""
        var title: String? = null
        var country: String? = null
        var rating: Int? = null
    }

    /**
     * Falls back to the literal "Unknown country" when the code is null, not recognised, or has no
     * display name, and logs each fallback.
     */
    override fun getCountryName() : String {
        if (country != null) {
            val c = Country.fromCode(country)
            if (c != null) {
                c.displayName()?.let { return it }
            }
        }

        val msg = "Unknown country"
        AppLog.log(msg)
        return msg
    }

    /**
     * Human players never carry a badge.
     */
    override fun getBadge() : PlayerBadge? {
        return null
    }

    /**
     * The country is copied as stored; upper-casing happens only when a Dto is turned back into a
     * player.
     */
    fun toDto(): Dto {
        val dto = Dto()
        dto.uuid = uuid.toString()
        dto.name = name
        dto.title = title
        dto.country = country
        dto.rating = rating
        return dto
    }

    // Country codes are kept in upper case.
    constructor(dto: Dto) : this(
        UUID.fromString(dto.uuid),
        dto.name,
        dto.title,
        dto.country?.toUpperCase(Locale.ROOT),
        dto.rating
    )

    companion object {

        fun showAddDialog() {
            val dialog = FormDialog("Add Player")

            dialog.onConfirm {
                GameSettings.instance().addPlayer(
                    HumanAacPlayer(
                        UUID.randomUUID(),
                        PlayerName(dialog.fields().firstName(), dialog.fields().lastName() ?: "").toString(),
                        dialog.fields().title(),
                        dialog.fields().country(),
                        dialog.fields().rating()
                    )
                )
            }

            dialog.show()
        }

    }

}
