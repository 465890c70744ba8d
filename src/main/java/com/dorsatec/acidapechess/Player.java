package com.dorsatec.acidapechess;

import app.chess.board.GameOutcome;
import app.ui.widget.Destination;

import com.pelnoria.apeapp.core.DateTime;
import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.icons.ActionIcons;

import java.util.Arrays;

/**
 * Describes a game's participants for display: a titled header, an optional round, a slot for each
 * colour, the side the local user plays, the outcome, and per-colour destinations. Helpers builds
 * the round title and picks each colour's icon from the slot's kind and whether the user plays
 * that colour.
 */
public interface Player {
	String getNickname();

	Titled getDisplayInfo();

	PlayerSide getColor();

	PlayerInfo getWhiteSlot();

	PlayerInfo getBlackSlot();

	GameOutcome getOutcome();

	String getRound();

	Destination getWhiteDestination();

	Destination getBlackDestination();

	DateTime getSettings();

	/** Default implementations for {@link Player}. */
	public static final class Helpers {
		/**
		 * Returns "title, round N" when a round is set, and the plain title otherwise. For
		 * example, title "Club match" with round "3" gives "Club match, round 3".
		 */
		public static String getRoundTitle(Player player) {
			String round = player.getRound();
			String title;
			if (round != null) {
				title = String.format(TextUtils2.unchanged("%s, round %s"), Arrays.copyOf(new Object[]{player.getDisplayInfo().getTitle(), round}, 2));
				if (title != null) {
					return title;
				}
			}

			title = player.getDisplayInfo().getTitle();
			return title;
		}

		/**
		 * A human or registered slot gets the "own" icon when the user's colour is WHITE or BOTH,
		 * and the ordinary icon otherwise. ENGINE always gets the engine icon. Any other kind
		 * throws NoWhenBranchMatchedException.
		 */
		public static Destination getWhiteIcon(Player player) {
			PlayerKind kind = player.getWhiteSlot().getStatus();
			Destination icon;
			switch (kind) {
				case HUMAN:
					icon = player.getColor() != PlayerSide.WHITE && player.getColor() != PlayerSide.BOTH ? ActionIcons.INSTANCE.getHumanIcon()
							: ActionIcons.INSTANCE.getOwnHumanIcon();
					break;
				case REGISTERED_HUMAN:
					icon = player.getColor() != PlayerSide.WHITE && player.getColor() != PlayerSide.BOTH ? ActionIcons.INSTANCE.getRegisteredIcon()
							: ActionIcons.INSTANCE.getOwnRegisteredIcon();
					break;
				case ENGINE:
					icon = ActionIcons.INSTANCE.getEngineIcon();
					break;
				default:
					throw new kotlin.NoWhenBranchMatchedException();
			}
			return icon;
		}

		/**
		 * Same as getWhiteIcon with BLACK in place of WHITE. BOTH still counts as the user's own
		 * side.
		 */
		public static Destination getBlackIcon(Player player) {
			PlayerKind kind = player.getBlackSlot().getStatus();
			Destination icon;
			switch (kind) {
				case HUMAN:
					icon = player.getColor() != PlayerSide.BLACK && player.getColor() != PlayerSide.BOTH ? ActionIcons.INSTANCE.getHumanIcon()
							: ActionIcons.INSTANCE.getOwnHumanIcon();
					break;
				case REGISTERED_HUMAN:
					icon = player.getColor() != PlayerSide.BLACK && player.getColor() != PlayerSide.BOTH ? ActionIcons.INSTANCE.getRegisteredIcon()
							: ActionIcons.INSTANCE.getOwnRegisteredIcon();
					break;
				case ENGINE:
					icon = ActionIcons.INSTANCE.getEngineIcon();
					break;
				default:
					throw new kotlin.NoWhenBranchMatchedException();
			}
			return icon;
		}
	}
}
