/*
 * Gives the app's image references from one shared object: every public accessor hands a fixed
 * asset name to the private icon helper, which wraps it in a Destination with the color icon
 * style. The object holds no fields, so nothing is shared between calls and accessors may be
 * called in any order. Every asset name begins with the same "start_" prefix followed by a
 * lowercase, underscore-joined word or phrase. Several accessors resolve to the same asset name,
 * so they always yield the same image, and editing the string in only one of them would split them
 * apart.
 */
package com.dorsatec.acidapechess.icons;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

/**
 * The app's icons, each a named image under assets/aparc/images (placeholder art for now). Pages,
 * dialogs and menus take their images from the one instance.
 */
public final class ActionIcons {
    /**
     * The only instance, because the constructor is private; with no instance state, every call on
     * it depends only on the accessor chosen.
     */
    public static final ActionIcons INSTANCE = new ActionIcons();

    /**
     * Private so that INSTANCE stays the sole object of this class.
     */
    private ActionIcons() {
    }

    /**
     * Every accessor goes through here, so changing the style argument changes the style of every
     * icon at once. Each call builds a new Destination rather than reusing a stored one, so two
     * calls to the same accessor give two separate objects carrying the same name and style.
     */
    private static Destination icon(String name) {
        return new Destination(name, IconStyle.COLOR);
    }

    /**
     * Same asset name as addEngine further down, so both accessors show one image.
     */
    public final Destination addEngineIcon() {
        return icon("start_add_engine");
    }

    public final Destination addPlayerIcon() {
        return icon("start_add_player");
    }

    public final Destination authenticateIcon() {
        return icon("start_authenticate");
    }

    public final Destination badMoveIcon() {
        return icon("start_bad_move");
    }

    public final Destination blackKingsideIcon() {
        return icon("start_black_kingside");
    }

    public final Destination blackQueensideIcon() {
        return icon("start_black_queenside");
    }

    public final Destination blackSideImage() {
        return icon("start_black_side");
    }

    public final Destination blockIcon() {
        return icon("start_block");
    }

    /**
     * Shares its asset name with getCancelIcon, so a change to the name here affects only this
     * accessor unless both strings are edited together.
     */
    public final Destination cancelIcon() {
        return icon("start_cancel");
    }

    /**
     * Resolves to the same asset as getChallengeIcon.
     */
    public final Destination challengeIcon() {
        return icon("start_challenge");
    }

    public final Destination chatIcon() {
        return icon("start_chat");
    }

    /**
     * Unlike most accessors here, its name has no Icon suffix; the returned name still follows the
     * shared prefix rule.
     */
    public final Destination clock() {
        return icon("start_clock");
    }

    public final Destination cloneIcon() {
        return icon("start_clone");
    }

    /**
     * Returns the confirm image; getOkIcon and getPositiveIcon use names of their own, so these
     * are three separate assets.
     */
    public final Destination confirm() {
        return icon("start_confirm");
    }

    public final Destination copyIcon() {
        return icon("start_copy");
    }

    public final Destination currentGameIcon() {
        return icon("start_current_game");
    }

    /**
     * Same asset name as getDefaultDestination; defaultPicture uses a separate name with a picture
     * suffix.
     */
    public final Destination defaultIcon() {
        return icon("start_default");
    }

    public final Destination dgtError() {
        return icon("start_dgt_error");
    }

    public final Destination dgtMoveInProgress() {
        return icon("start_dgt_move_in_progress");
    }

    public final Destination displayInfoIcon() {
        return icon("start_display_info");
    }

    public final Destination dubiousMoveIcon() {
        return icon("start_dubious_move");
    }

    /**
     * The engine asset is reached through three accessors, this one, getEngineDestination and
     * getEngineIcon, all giving the same name.
     */
    public final Destination engine() {
        return icon("start_engine");
    }

    public final Destination entireSimulIcon() {
        return icon("start_entire_simul");
    }

    public final Destination expand() {
        return icon("start_expand");
    }

    public final Destination flagIcon() {
        return icon("start_flag");
    }

    public final Destination getAboutIcon() {
        return icon("start_about");
    }

    public final Destination getAccountPropertiesIcon() {
        return icon("start_account_properties");
    }

    /**
     * getAdd and getAddIcon both pass the name for the add image, so either may be used for the
     * same picture.
     */
    public final Destination getAdd() {
        return icon("start_add");
    }

    public final Destination getAddIcon() {
        return icon("start_add");
    }

    public final Destination getAutoIcon() {
        return icon("start_auto");
    }

    public final Destination getAutoflagOffIcon() {
        return icon("start_autoflag_off");
    }

    public final Destination getAutoflagOnIcon() {
        return icon("start_autoflag_on");
    }

    public final Destination getBackIcon() {
        return icon("start_back");
    }

    /**
     * The piece images come in two sets of six, this black set from bishop to rook and a matching
     * white set, each named with the color before the piece.
     */
    public final Destination getBlackBishop() {
        return icon("start_black_bishop");
    }

    public final Destination getBlackBoardIcon() {
        return icon("start_black_board");
    }

    public final Destination getBlackIcon() {
        return icon("start_black");
    }

    public final Destination getBlackKing() {
        return icon("start_black_king");
    }

    public final Destination getBlackKnight() {
        return icon("start_black_knight");
    }

    public final Destination getBlackMoveIcon() {
        return icon("start_black_move");
    }

    public final Destination getBlackPawn() {
        return icon("start_black_pawn");
    }

    public final Destination getBlackQueen() {
        return icon("start_black_queen");
    }

    public final Destination getBlackRook() {
        return icon("start_black_rook");
    }

    /**
     * Same name as cancelIcon above, giving the same image.
     */
    public final Destination getCancelIcon() {
        return icon("start_cancel");
    }

    /**
     * Same name as challengeIcon above.
     */
    public final Destination getChallengeIcon() {
        return icon("start_challenge");
    }

    public final Destination getClaimDrawIcon() {
        return icon("start_claim_draw");
    }

    public final Destination getClearIcon() {
        return icon("start_clear");
    }

    public final Destination getConnect() {
        return icon("start_connect");
    }

    public final Destination getConnectedIcon() {
        return icon("start_connected");
    }

    public final Destination getConnectingIcon() {
        return icon("start_connecting");
    }

    public final Destination getCoordinatesIcon() {
        return icon("start_coordinates");
    }

    public final Destination getDarkSquare() {
        return icon("start_dark_square");
    }

    /**
     * Returns the same asset name as defaultIcon.
     */
    public final Destination getDefaultDestination() {
        return icon("start_default");
    }

    public final Destination getDeleteIcon() {
        return icon("start_delete");
    }

    public final Destination getDestination() {
        return icon("start_destination");
    }

    public final Destination getDisabledSideIcon() {
        return icon("start_disabled_side");
    }

    public final Destination getDisconnect() {
        return icon("start_disconnect");
    }

    public final Destination getDrawArmedIcon() {
        return icon("start_draw_armed");
    }

    public final Destination getDrawIcon() {
        return icon("start_draw");
    }

    public final Destination getEditModeOffIcon() {
        return icon("start_edit_mode_off");
    }

    public final Destination getEditModeOnIcon() {
        return icon("start_edit_mode_on");
    }

    public final Destination getEmptyIcon() {
        return icon("start_empty");
    }

    public final Destination getEnabledSideIcon() {
        return icon("start_enabled_side");
    }

    /**
     * This accessor and getEngineIcon below both give the engine image that engine also returns.
     */
    public final Destination getEngineDestination() {
        return icon("start_engine");
    }

    public final Destination getEngineIcon() {
        return icon("start_engine");
    }

    public final Destination getEnglandFlag() {
        return icon("start_england_flag");
    }

    public final Destination getErrorIcon() {
        return icon("start_error");
    }

    public final Destination getEvalGaugeIcon() {
        return icon("start_eval_gauge");
    }

    /**
     * Uses its own flip_board name, separate from the plain flip name used by getFlipIcon and
     * flip.
     */
    public final Destination getFlipBoardIcon() {
        return icon("start_flip_board");
    }

    /**
     * Same asset name as flip further down.
     */
    public final Destination getFlipIcon() {
        return icon("start_flip");
    }

    public final Destination getFrame() {
        return icon("start_frame");
    }

    /** The game page bar's Game action (its game menu). */
    public final Destination getGameMenuIcon() {
        return icon("start_game_menu");
    }

    public final Destination getGmeIcon() {
        return icon("start_gme");
    }

    public final Destination getHintIcon() {
        return icon("start_hint");
    }

    public final Destination getHumanIcon() {
        return icon("start_human");
    }

    public final Destination getIcon() {
        return icon("start_icon");
    }

    public final Destination getLastMoveIcon() {
        return icon("start_last_move");
    }

    public final Destination getLightSquare() {
        return icon("start_light_square");
    }

    public final Destination getLoggedInIcon() {
        return icon("start_logged_in");
    }

    public final Destination getNegativeIcon() {
        return icon("start_negative");
    }

    public final Destination getNetherlandsAntillesFlag() {
        return icon("start_netherlands_antilles_flag");
    }

    public final Destination getNewsIcon() {
        return icon("start_news");
    }

    public final Destination getNodeLimitIcon() {
        return icon("start_node_limit");
    }

    public final Destination getNorthernIrelandFlag() {
        return icon("start_northern_ireland_flag");
    }

    public final Destination getOfferDrawIcon() {
        return icon("start_offer_draw");
    }

    public final Destination getOkIcon() {
        return icon("start_ok");
    }

    public final Destination getOpponentIcon() {
        return icon("start_opponent");
    }

    public final Destination getOwnHumanIcon() {
        return icon("start_own_human");
    }

    public final Destination getOwnPlayerIcon() {
        return icon("start_own_player");
    }

    public final Destination getOwnRegisteredIcon() {
        return icon("start_own_registered");
    }

    public final Destination getPausedIcon() {
        return icon("start_paused");
    }

    public final Destination getPiecePreview() {
        return icon("start_piece_preview");
    }

    public final Destination getPlayerIcon() {
        return icon("start_player");
    }

    public final Destination getPlayersIcon() {
        return icon("start_players");
    }

    public final Destination getPositiveIcon() {
        return icon("start_positive");
    }

    public final Destination getPreview() {
        return icon("start_preview");
    }

    public final Destination getPropertiesIcon() {
        return icon("start_properties");
    }

    public final Destination getPuzzleIcon() {
        return icon("start_puzzle");
    }

    public final Destination getRegisteredIcon() {
        return icon("start_registered");
    }

    public final Destination getRelativeEvalIcon() {
        return icon("start_relative_eval");
    }

    public final Destination getRematchIcon() {
        return icon("start_rematch");
    }

    /**
     * Shares its asset name with removeIcon, so both show one image.
     */
    public final Destination getRemoveIcon() {
        return icon("start_remove");
    }

    public final Destination getResetIcon() {
        return icon("start_reset");
    }

    public final Destination getResignIcon() {
        return icon("start_resign");
    }

    public final Destination getRestoreIcon() {
        return icon("start_restore");
    }

    public final Destination getScotlandFlag() {
        return icon("start_scotland_flag");
    }

    /**
     * Same name as settingsIcon below.
     */
    public final Destination getSettingsIcon() {
        return icon("start_settings");
    }

    public final Destination getSoundOffIcon() {
        return icon("start_sound_off");
    }

    public final Destination getSoundOnIcon() {
        return icon("start_sound_on");
    }

    public final Destination getSoundsIcon() {
        return icon("start_sounds");
    }

    public final Destination getSpeechIcon() {
        return icon("start_speech");
    }

    public final Destination getSuccessIcon() {
        return icon("start_success");
    }

    public final Destination getTimeControlIcon() {
        return icon("start_time_control");
    }

    public final Destination getToggleIcon() {
        return icon("start_toggle");
    }

    public final Destination getUnpausedIcon() {
        return icon("start_unpaused");
    }

    public final Destination getVariationsIcon() {
        return icon("start_variations");
    }

    public final Destination getVibrationIcon() {
        return icon("start_vibration");
    }

    public final Destination getWalesFlag() {
        return icon("start_wales_flag");
    }

    /**
     * White counterpart of the black piece set above, in the same order of pieces and with the
     * same naming rule.
     */
    public final Destination getWhiteBishop() {
        return icon("start_white_bishop");
    }

    public final Destination getWhiteBoardIcon() {
        return icon("start_white_board");
    }

    public final Destination getWhiteIcon() {
        return icon("start_white");
    }

    public final Destination getWhiteKing() {
        return icon("start_white_king");
    }

    public final Destination getWhiteKnight() {
        return icon("start_white_knight");
    }

    public final Destination getWhiteMoveIcon() {
        return icon("start_white_move");
    }

    public final Destination getWhitePawn() {
        return icon("start_white_pawn");
    }

    public final Destination getWhiteQueen() {
        return icon("start_white_queen");
    }

    public final Destination getWhiteRook() {
        return icon("start_white_rook");
    }

    public final Destination getZeroIcon() {
        return icon("start_zero");
    }

    public final Destination goodMoveIcon() {
        return icon("start_good_move");
    }

    public final Destination headerIcon() {
        return icon("start_header");
    }

    public final Destination infoIcon() {
        return icon("start_info");
    }

    public final Destination interestingMoveIcon() {
        return icon("start_interesting_move");
    }

    public final Destination newGame() {
        return icon("start_new_game");
    }

    public final Destination noAnnotationIcon() {
        return icon("start_no_annotation");
    }

    public final Destination packageIcon() {
        return icon("start_package");
    }

    public final Destination playerManagerIcon() {
        return icon("start_player_manager");
    }

    /**
     * Gives the same asset name as removeEngine.
     */
    public final Destination removeEngineIcon() {
        return icon("start_remove_engine");
    }

    /**
     * Same asset name as getRemoveIcon.
     */
    public final Destination removeIcon() {
        return icon("start_remove");
    }

    public final Destination resignCurrentIcon() {
        return icon("start_resign_current");
    }

    public final Destination resignEntireIcon() {
        return icon("start_resign_entire");
    }

    public final Destination searchWebIcon() {
        return icon("start_search_web");
    }

    public final Destination searchWikipediaIcon() {
        return icon("start_search_wikipedia");
    }

    /**
     * Gives the same image as getSettingsIcon, since both pass the same name.
     */
    public final Destination settingsIcon() {
        return icon("start_settings");
    }

    public final Destination showPasswordIcon() {
        return icon("start_show_password");
    }

    public final Destination signUpIcon() {
        return icon("start_sign_up");
    }

    public final Destination tag() {
        return icon("start_tag");
    }

    public final Destination unblockIcon() {
        return icon("start_unblock");
    }

    public final Destination veryBadMoveIcon() {
        return icon("start_very_bad_move");
    }

    public final Destination veryGoodMoveIcon() {
        return icon("start_very_good_move");
    }

    public final Destination videoTourIcon() {
        return icon("start_video_tour");
    }

    public final Destination whiteKingsideIcon() {
        return icon("start_white_kingside");
    }

    public final Destination whiteQueensideIcon() {
        return icon("start_white_queenside");
    }

    public final Destination whiteSideImage() {
        return icon("start_white_side");
    }

    /**
     * Same name as addEngineIcon, so the two accessors are interchangeable.
     */
    public final Destination addEngine() {
        return icon("start_add_engine");
    }

    public final Destination blindfold() {
        return icon("start_blindfold");
    }

    public final Destination defaultPicture() {
        return icon("start_default_picture");
    }

    public final Destination editIcon() {
        return icon("start_edit");
    }

    /**
     * Same asset name as getFlipIcon.
     */
    public final Destination flip() {
        return icon("start_flip");
    }

    public final Destination fullscreenIcon() {
        return icon("start_fullscreen");
    }

    public final Destination loadingPicture() {
        return icon("start_loading_picture");
    }

    public final Destination otpIcon() {
        return icon("start_otp");
    }

    public final Destination playMove() {
        return icon("start_play_move");
    }

    public final Destination recentGames() {
        return icon("start_recent_games");
    }

    /**
     * Same name as removeEngineIcon, so both give one image.
     */
    public final Destination removeEngine() {
        return icon("start_remove_engine");
    }

    public final Destination selectedMark() {
        return icon("start_selected_mark");
    }

    /**
     * The name carries the shared prefix followed by a phrase that itself begins with start,
     * giving a doubled start in the asset name; the asset must carry that exact name for this
     * accessor to find it.
     */
    public final Destination startAutoAnalysis() {
        return icon("start_start_auto_analysis");
    }

    /**
     * Pairs with startAutoAnalysis above; it uses the stop form of the same phrase, so the two are
     * separate assets.
     */
    public final Destination stopAutoAnalysis() {
        return icon("start_stop_auto_analysis");
    }

    public final Destination addAccount() {
        return icon("start_add_account");
    }

    public final Destination friends() {
        return icon("start_friends");
    }

    public final Destination newGameHeader() {
        return icon("start_new_game_header");
    }

    public final Destination online() {
        return icon("start_online");
    }

    public final Destination play() {
        return icon("start_play");
    }

    public final Destination searchPlayer() {
        return icon("start_search_player");
    }

    public final Destination simul() {
        return icon("start_simul");
    }

    public final Destination refresh() {
        return icon("start_refresh");
    }

    public final Destination select() {
        return icon("start_select");
    }

    /**
     * This and the next two accessors each pass a single lowercase word after the prefix,
     * following the same naming rule as the rest of the class.
     */
    public final Destination getFicsIcon() {
        return icon("start_fics");
    }

    public final Destination getIccIcon() {
        return icon("start_icc");
    }

    public final Destination getLichessIcon() {
        return icon("start_lichess");
    }

    /**
     * The digits stay in the asset name exactly as written after the prefix.
     */
    public final Destination getChess960() {
        return icon("start_chess960");
    }

    /**
     * getRated and getUnrated use two separate asset names, one for each state.
     */
    public final Destination getRated() {
        return icon("start_rated");
    }

    public final Destination getUnrated() {
        return icon("start_unrated");
    }
}
