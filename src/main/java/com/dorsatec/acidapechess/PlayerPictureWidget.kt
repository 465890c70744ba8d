package com.dorsatec.acidapechess

import app.ui.widget.App
import app.ui.widget.ComponentFactory
import app.ui.widget.ContainerWrapper
import app.ui.widget.Destination
import app.ui.widget.ScaleType
import app.shell.ShellFactory
import com.dorsatec.acidapechess.core.getOtbManager
import com.dorsatec.acidapechess.core.getOtbPlayerSelection
import com.dorsatec.acidapechess.icons.ActionIcons
import com.dorsatec.acidapechess.otb.core.OtbPlayerIdentity
import com.dorsatec.acidapechess.style.SettingsStyleKeys
import com.pelnoria.apeapp.core.GenericFactory
import com.pelnoria.apeapp.core.ModelView
import com.pelnoria.apeapp.core.observable2.Disposable2

class PlayerPictureWidget(app: App) : ContainerWrapper(app), ModelView<PlayerPictureWidget.PlayerInfo> by GenericFactory.create(), Disposable2 {
    private val scope = register(ShellFactory.create(this))

    init {
        setFixedWidth(48)
        setFixedHeight(60)

        val picture = ComponentFactory.image(this)
        picture.setClipping(true)
        picture.setScaleType(ScaleType.CENTER_CROP)

        onRefresh {
            // Stops any lookup still running for the previous model so a late result cannot
            // overwrite the picture for the new one.
            scope.cancel()

            val gameId = model?.gameId
            when {
                gameId != null -> {
                    // The loading icon stays until the lookup returns. A null result falls back to
                    // the default picture.
                    picture.setIcon(ActionIcons.INSTANCE.loadingPicture())
                    scope.launch {
                        val value = picture.getOtbManager().lookup(gameId)
                        if (value != null) {
                            picture.setImage(value)
                        } else {
                            picture.setIcon(ActionIcons.INSTANCE.defaultPicture())
                        }
                    }
                }
                else -> {
                    // Without a game id, the model's own picture is shown. The default is used
                    // when the model or its picture is null.
                    val icon = model?.picture ?: ActionIcons.INSTANCE.defaultPicture()
                    picture.setIcon(icon)
                }
            }
        }

        add(picture)

        val eloBackground = ComponentFactory.container(this)
        eloBackground.styles().add(SettingsStyleKeys.ratingBadge())
        eloBackground.wrapContent()

        val eloTextView = ComponentFactory.label(eloBackground)

        onRefresh {
            val text = model?.rating?.toString()
            eloTextView.setText(text)
            // Ratings with more than three digits get a smaller text
            eloTextView.setTextScale(if (text != null && text.length > 3) .5f else .8f)
        }

        eloBackground.add(eloTextView)

        onRefresh {
            // The badge is hidden when there is no model or no rating.
            eloBackground.setVisible(model?.rating != null)
        }

        add(eloBackground)
    }

    /**
     * Added after the picture and the rating badge. It must be initialised before the next init
     * block, because updateSelection reads it.
     */
    private val selectionToggle = run {
        val picture = ComponentFactory.image(this)
        picture.setIcon(ActionIcons.INSTANCE.selectedMark())

        picture.alignEnd()
        picture.alignBottom()

        onRefresh {
            updateSelection()
        }

        add(picture)
    }

    init {
        bindState(getOtbPlayerSelection()) {
            updateSelection()
        }
    }

    private fun updateSelection() {
        val id = model?.identity
        // The mark shows only when the model has an identity and the shared selection contains it.
        val containing = id != null && getOtbPlayerSelection().contains(id)
        selectionToggle.setVisible(containing)
    }

    class PlayerInfo(val gameId: Long?, val picture: Destination?, val identity: OtbPlayerIdentity?, val rating: Int?)
}
