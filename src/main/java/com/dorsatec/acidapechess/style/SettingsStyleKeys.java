/*
 * Holds one shared set of named Style keys that the settings style classes test with
 * getStyles().contains(...). The single INSTANCE is built when the class initialises, and the
 * private constructor prevents any other instance, so every caller gets the same Style objects.
 * Each key is created once with its name and exposed through a getter that returns that object.
 */
package com.dorsatec.acidapechess.style;

import app.ui.style.Style;

public final class SettingsStyleKeys {
    /**
     * Created during class initialisation. The instance fields below are set while this
     * constructor runs, so every key exists once INSTANCE is assigned.
     */
    public static final SettingsStyleKeys INSTANCE = new SettingsStyleKeys();

    private SettingsStyleKeys() {}

    /**
     * Gives a matching widget a width of two units in SettingsLayoutStyle.
     */
    private final Style scratchDialogContents = new Style("scratchDialogContents");

    public final Style getScratchDialogContents() {
        return scratchDialogContents;
    }

    /**
     * Built with the name settingsSectionName rather than the field's name. Text renderers that
     * carry it are made bold.
     */
    private final Style settingsSection = new Style("settingsSectionName");

    public final Style getSettingsSection() {
        return settingsSection;
    }

    private final Style statusOverlayImageFrame = new Style("statusOverlayImageFrame");

    public final Style getStatusOverlayImageFrame() {
        return statusOverlayImageFrame;
    }

    /**
     * A Screen whose grandparent carries this key gets the icon height.
     */
    private final Style subpageActionButton = new Style("subpageActionButton");

    public final Style getSubpageActionButton() {
        return subpageActionButton;
    }

    /**
     * Tables with this key get half-unit spacing, one-unit column gaps and equal sizing.
     */
    private final Style gamePropertiesDialogContents = new Style("gamePropertiesDialogContents");

    public final Style getGamePropertiesDialogContents() {
        return gamePropertiesDialogContents;
    }

    /**
     * SettingsLayoutStyle uses this key twice. On a LabeledItem it sets width 0, and on a Screen's
     * grandparent it gives the Screen the icon height.
     */
    private final Style timeControlSettingsButton = new Style("timeControlSettingsButton");

    public final Style getTimeControlSettingsButton() {
        return timeControlSettingsButton;
    }

    private final Style actionButton = new Style("actionButton");

    public final Style getActionButton() {
        return actionButton;
    }

    private final Style boardSideIndicator = new Style("boardSideIndicator");

    public final Style getBoardSideIndicator() {
        return boardSideIndicator;
    }

    private final Style chessAccountPropertiesSignupButton =
            new Style("chessAccountPropertiesSignupButton");

    public final Style getChessAccountPropertiesSignupButton() {
        return chessAccountPropertiesSignupButton;
    }

    /**
     * Matched on any ancestor of a text-style StyledTextView, which resets that text's relative
     * font size to 1.
     */
    private final Style chessTitlePicker = new Style("chessTitlePicker");

    public final Style getChessTitlePicker() {
        return chessTitlePicker;
    }

    /**
     * One of three keys for sectioned dialogs. The outer contents get two-unit spacing, and each
     * section is expanded with one-unit spacing. Section contents get a double-unit width and
     * expand their direct children.
     */
    private final Style dialogSection = new Style("dialogSection");

    public final Style getDialogSection() {
        return dialogSection;
    }

    private final Style dialogSectionContents = new Style("dialogSectionContents");

    public final Style getDialogSectionContents() {
        return dialogSectionContents;
    }

    private final Style dialogWithSectionsContents = new Style("dialogWithSectionsContents");

    public final Style getDialogWithSectionsContents() {
        return dialogWithSectionsContents;
    }

    private final Style evaluationGraphDataSourceButtonContainer =
            new Style("evaluationGraphDataSourceButtonContainer");

    public final Style getEvaluationGraphDataSourceButtonContainer() {
        return evaluationGraphDataSourceButtonContainer;
    }

    private final Style evaluationGraphScoreIndicator = new Style("evaluationGraphScoreIndicator");

    public final Style getEvaluationGraphScoreIndicator() {
        return evaluationGraphScoreIndicator;
    }

    /**
     * The clock keys pair with the otp keys. In MainSettingsStyle, either left key gives a
     * RIGHT_LEFT gradient and either right key a LEFT_RIGHT one.
     */
    private final Style fullscreenClockSideToMoveLeft =
            new Style("fullscreenClockSideToMoveLeft");

    public final Style getFullscreenClockSideToMoveLeft() {
        return fullscreenClockSideToMoveLeft;
    }

    private final Style fullscreenClockSideToMoveRight =
            new Style("fullscreenClockSideToMoveRight");

    public final Style getFullscreenClockSideToMoveRight() {
        return fullscreenClockSideToMoveRight;
    }

    private final Style newGamePageChessColorPicker = new Style("newGamePageChessColorPicker");

    public final Style getNewGamePageChessColorPicker() {
        return newGamePageChessColorPicker;
    }

    private final Style newGamePageRatedButton = new Style("newGamePageRatedButton");

    public final Style getNewGamePageRatedButton() {
        return newGamePageRatedButton;
    }

    private final Style otpSideToMoveLeft = new Style("otpSideToMoveLeft");

    public final Style getOtpSideToMoveLeft() {
        return otpSideToMoveLeft;
    }

    private final Style otpSideToMoveRight = new Style("otpSideToMoveRight");

    public final Style getOtpSideToMoveRight() {
        return otpSideToMoveRight;
    }

    /**
     * Marks the rank box. SettingsLayoutStyle styles both the box and any TextRenderer whose
     * parent carries this key.
     */
    private final Style playerWorldRank = new Style("playerWorldRank");

    public final Style getPlayerWorldRank() {
        return playerWorldRank;
    }

    private final Style playDialogContents = new Style("playDialogContents");

    public final Style getPlayDialogContents() {
        return playDialogContents;
    }

    private final Style playDialogContentsButton = new Style("playDialogContentsButton");

    public final Style getPlayDialogContentsButton() {
        return playDialogContentsButton;
    }

    private final Style playDialogPositionPicker = new Style("playDialogPositionPicker");

    public final Style getPlayDialogPositionPicker() {
        return playDialogPositionPicker;
    }

    private final Style positionEditorBoard = new Style("positionEditorBoard");

    public final Style getPositionEditorBoard() {
        return positionEditorBoard;
    }


    private final Style positionEditorDeleteButton = new Style("positionEditorDeleteButton");

    public final Style getPositionEditorDeleteButton() {
        return positionEditorDeleteButton;
    }

    /**
     * DarkSettingsStyle and MainSettingsStyle both set the colour of widgets that carry this key.
     */
    private final Style positionEditorOffboardFrame = new Style("positionEditorOffboardFrame");

    public final Style getPositionEditorOffboardFrame() {
        return positionEditorOffboardFrame;
    }

    private final Style positionEditorOffboardPiece = new Style("positionEditorOffboardPiece");

    public final Style getPositionEditorOffboardPiece() {
        return positionEditorOffboardPiece;
    }

    /**
     * Built with the name positionSettingsDialogCastleRightButton, which differs from the field
     * name.
     */
    private final Style positionSettingsCastleRightButton =
            new Style("positionSettingsDialogCastleRightButton");

    public final Style getPositionSettingsCastleRightButton() {
        return positionSettingsCastleRightButton;
    }

    private final Style positionSettingsDialogContents =
            new Style("positionSettingsDialogContents");

    public final Style getPositionSettingsDialogContents() {
        return positionSettingsDialogContents;
    }


    private final Style positionSettingsSection = new Style("positionSettingsSection");

    public final Style getPositionSettingsSection() {
        return positionSettingsSection;
    }
}
