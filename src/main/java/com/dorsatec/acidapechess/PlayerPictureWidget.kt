/*
 * Draws a small player tile: a picture, a rating badge and a mark shown while the player is in the
 * current player selection. The model arrives through the ModelView observable, and each
 * subscription below keeps one part in step with it: the picture, the badge text and size, the
 * badge visibility and the mark. With a game id the picture is looked up asynchronously and a
 * loading picture is shown meanwhile; otherwise the model's picture or a default is used.
 * Selection changes are observed until the widget is closed.
 */
package com.dorsatec.acidapechess

import app.ui.widget.App
import app.ui.widget.ComponentFactory
import app.ui.widget.ContainerWrapper
import app.ui.widget.Destination
import app.ui.widget.ScaleType
import app.ui.widget.Screen
import app.shell.ShellFactory
import com.dorsatec.acidapechess.core.AppAccessorsKt
import com.dorsatec.acidapechess.icons.ActionIcons
import com.dorsatec.acidapechess.otb.core.OtbPlayerIdentity
import com.pelnoria.apeapp.core.GenericFactory
import com.pelnoria.apeapp.core.ModelView
import com.pelnoria.apeapp.core.observable2.BindingKt
import com.pelnoria.apeapp.core.observable2.Disposable2

class PlayerPictureWidget(app: App) : ContainerWrapper(app), ModelView<PlayerPictureWidget.PlayerInfo> by GenericFactory.create(), Disposable2 {
    /**
     * Tied to this widget being closed, and used for the picture lookup.
     */
    private val scope = Disposable2.DisposableKt.cancelOnClosed(this, ShellFactory.create(this))

    init {
        setSize(scaleToPixels(48), scaleToPixels(60))

        // The element is kept so a looked-up picture (already decoded) can go straight into it.
        val pictureElement = app.widgetFactory.createImage()
        val picture = Screen(pictureElement)
        picture.setScaleType(ScaleType.CENTER_CROP)

        BindingKt.subscribe(observable) {
            // Stops a lookup started for an earlier model from writing its picture over the new
            // one.
            scope.cancel()

            val gameId = model?.gameId
            when {
                // A game id takes precedence over model.picture, which is ignored even when set.
                gameId != null -> {
                    picture.setImage(ActionIcons.INSTANCE.loadingPicture())
                    scope.launch {
                        val value = AppAccessorsKt.getOtbManager(picture).lookup(gameId)
                        if (value != null) {
                            // The looked-up bitmap goes onto the element directly, bypassing
                            // setImage.
                            pictureElement.setBitmap(value)
                        } else {
                            picture.setImage(ActionIcons.INSTANCE.defaultPicture())
                        }
                    }
                }
                else -> {
                    // A null model also lands here and shows the default picture.
                    val icon = model?.picture ?: ActionIcons.INSTANCE.defaultPicture()
                    picture.setImage(icon)
                }
            }
        }

        add(picture)

        val eloBackground = ComponentFactory.createContainerWrapper(this)

        val eloTextView = ComponentFactory.createTextRenderer(eloBackground)

        BindingKt.subscribe(observable) {
            // A null model or rating gives null text; 1850 has four characters and gets .5, while
            // 950 gets .8.
            val text = model?.rating?.toString()
            eloTextView.setText(text)
            // Ratings with more than three digits get a smaller text
            eloTextView.setRelativeFontSize(if (text != null && text.length > 3) .5f else .8f)
        }

        eloBackground.add(eloTextView)

        BindingKt.subscribe(observable) {
            // Hides the badge background when there is no rating to show.
            eloBackground.setVisible(model?.rating != null)
        }

        add(eloBackground)
    }

    /**
     * Mark in the bottom end corner; its visibility is set by updateSelection on each model
     * change.
     */
    private val selectionToggle = run {
        val picture = ComponentFactory.createScreen(this)
        picture.setImage(ActionIcons.INSTANCE.selectedMark())

        picture.setGravityBottomEnd()

        BindingKt.subscribe(observable) {
            updateSelection()
        }

        add(picture)
    }

    /**
     * Placed after selectionToggle because Kotlin runs initializers in declaration order and
     * updateSelection reads that property.
     */
    init {
        Disposable2.DisposableKt.observeUntilClosed(this, AppAccessorsKt.getOtbPlayerSelection(this)) {
            updateSelection()
        }
    }

    private fun updateSelection() {
        val id = model?.identity
        // A model without an identity always hides the mark.
        val containing = id != null && AppAccessorsKt.getOtbPlayerSelection(this).contains(id)
        selectionToggle.setVisible(containing)
    }

    /**
     * Every field is nullable, and each part of the tile falls back on its own when its field is
     * null.
     */
    class PlayerInfo(val gameId: Long?, val picture: Destination?, val identity: OtbPlayerIdentity?, val rating: Int?)
}
