/*
 * Holds a chess clock setting: base minutes (possibly fractional), extra seconds, a per-move
 * increment and an optional time-control name. It turns that setting into a TimeControl2 or a
 * display label. resolve, resolveTimeControl and buildLabel first look the name up in the app's
 * time-control lists. When no preset matches, they fall back to a single period of minutes*60 +
 * seconds plus the increment, or a formatted clock string. Instances never change after
 * construction, and copy, equals and hashCode cover all four fields. The nested $serializer reads
 * and writes the fields by index, with minutes and seconds required and increment and timeControl
 * left out when they hold their defaults of 0 and null.
 */
package com.dorsatec.acidapechess.core;

import app.chess.board.TimeControl;
import app.chess.board.TimeControl2;
import app.ui.widget.App;
import app.ui.widget.CountProvider;
import app.ui.widget.ViewBuilder;
import app.ui.widget.ViewBuilderKt;

import com.dorsatec.acidapechess.appcommon.AppAccessorsKt;
import com.pelnoria.apeapp.core.TextUtils2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class GameTime
{
	public static final Companion Companion = new Companion(null);
	
	/**
	 * Five minutes, no extra seconds, no increment and no named control; this is the shared
	 * instance that Companion.getDefault returns.
	 */
	public static final GameTime defaultTime = new GameTime(5, 0, 0, null);
	
	
	public static final class Companion
	{
		/* Minutes part of a clock label; quarter values below one minute are shown as fraction glyphs */
		private final String formatMinutes(float minutes)
		{
			
			// Despite its name this holds the total seconds of the minutes value, so quarter
			// minutes land on exactly 15, 30 or 45; for example 0.25 gives 15.
			int minutes15 = (int) (60 * minutes);
			
			// Only values below one minute can match a fraction. 1.25 gives 75, falls through and
			// prints the whole minutes as "01", dropping the quarter, while 0.2 gives 12 and
			// prints "00".
			return minutes15 == 0
					   ? "00"
					   : minutes15 == 15
						   ? " ¼"
						   : minutes15 == 30
							   ? " ½"
							   : minutes15 == 45
								   ? " ¾"
								   : String.format(TextUtils2.unchanged("%02d"), (int) minutes);
		}
		
		
		public final GameTime getDefault()
		{
			return defaultTime;
		}
		
		
		private Companion() {}
		
		/**
		 * Public overload with an ignored marker, so the outer class can create its single
		 * Companion even though the no-argument constructor is private.
		 */
		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}
		
		/**
		 * Returns the one shared generated serializer, used both to read and to write GameTime.
		 */
		public final KSerializer<GameTime> serializer() { return $serializer.INSTANCE; }
		
	}
	
	
	private final float minutes;
	
	private final int seconds;
	
	private final int increment;
	
	private final String timeControl;
	
	
	public GameTime(float minutes, int seconds, int increment, String timeControl)
	{
		this.minutes = minutes;
		this.seconds = seconds;
		this.increment = increment;
		this.timeControl = timeControl;
	}
	
	/* Applies the defaults of increment (bit 4) and timeControl (bit 8) */
	public GameTime(float minutes, int seconds, int increment, String timeControl, int mask, DefaultConstructorMarker marker)
	{
		this(minutes, seconds, (mask & 4) != 0 ? 0 : increment, (mask & 8) != 0 ? null : timeControl);
	}
	
	
	public final int getIncrement() { return increment; }
	
	public final float getMinutes() { return minutes; }
	
	public final int getSeconds() { return seconds; }
	
	
	public final String getTimeControl() { return timeControl; }
	
	
	public static CountProvider buildLabel$default(GameTime time, App app, boolean withName, int mask, Object marker)
	{
		// Bit 2 set means the caller left withName out, which then defaults to true; no other mask
		// bit is looked at.
		if ((mask & 2) != 0) withName = true;
		return time.buildLabel(app, withName);
	}
	
	
	/**
	 * The clock setting as a time control: the listed control of that name when there is one,
	 * otherwise one period for the whole game of minutes and seconds, plus the increment.
	 */
	public final TimeControl2 resolve(App app)
	{
		// A null name skips the search, and a name that matches no listed control also falls
		// through to the fallback.
		if (timeControl != null)
		{
			for (TimeControl2 listed : AppAccessorsKt.getTimeControlLists(app).getTimeControls())
			{
				if (timeControl.equals(listed.getName())) return listed;
			}
		}
		// The fallback keeps the given name, possibly null, and builds one period of truncated
		// minutes*60 plus seconds; 2.5 minutes and 10 seconds yield 160 seconds, together with the
		// stored increment.
		return new TimeControl2(timeControl, new TimeControl(0, (int) (minutes * 60) + seconds, increment));
	}
	
	
	/**
	 * Returns a view whose text is set by the lambda below when the view is built; withName
	 * decides whether a found preset's name appears before its description.
	 */
	public final CountProvider buildLabel(App app, boolean withName)
	{
		
		class TimeControlLabel extends Lambda implements Function1
		{
			public final void appendTimeControl(final ViewBuilder $this$buildView)
			{
				String timeControl = GameTime.this.getTimeControl();
				
				if (timeControl != null)
				{
					// Uses findTimeControl, the same lookup as resolveTimeControl, rather than the
					// name scan that resolve performs.
					TimeControl2 preset = AppAccessorsKt.getTimeControlLists(app).findTimeControl(timeControl);
					
					if (preset != null)
					{
						String presetName = preset.getNameOrDefault();
						
						// Clearing the name here sends the no-name case down to the plain preset
						// text below.
						if (!withName)
						{
							presetName = null;
						}
						
						if (presetName != null)
						{
							$this$buildView.setValue(presetName + " (" + preset + ")");
						}
						else
						{
							$this$buildView.setValue(preset.toString());
						}
						
						// Returning here stops the clock-value formatting below from replacing the
						// preset text.
						return;
					}
				}
				
				// No known preset: show the plain clock value
				$this$buildView.configure(new Function1()
				{
					@Override
					public Object invoke(Object o)
					{
						appendTime((ViewBuilder) o);
						return Unit.INSTANCE;
					}
					
					public void appendTime(ViewBuilder $this$buildView)
					{
						String s;
						
						// The increment part is left out when it is zero, so 3 minutes and 0
						// seconds show as "03.00", or "03.00+02" with a 2-second increment; half a
						// minute shows as " ½.00".
						if (GameTime.this.getIncrement() != 0)
						{
							s = String.format(TextUtils2.unchanged("%s.%02d+%02d"), GameTime.Companion.formatMinutes(GameTime.this.getMinutes()), GameTime.this.getSeconds(), GameTime.this.getIncrement());
						}
						else
						{
							s = String.format(TextUtils2.unchanged("%s.%02d"), GameTime.Companion.formatMinutes(GameTime.this.getMinutes()), GameTime.this.getSeconds());
						}
						
						$this$buildView.setValue(s);
						
					}
				});
				
			}
			
			@Override
			public Object invoke(Object o)
			{
				appendTimeControl((ViewBuilder) o);
				return Unit.INSTANCE;
			}
			
			TimeControlLabel()
			{
				super(1);
			}
			
		}
		
		// buildView receives the lambda; the GameTime, app and withName it captures are read only
		// when the lambda runs.
		return ViewBuilderKt.buildView(app, new TimeControlLabel());
	}
	
	
	/**
	 * Same lookup as in buildLabel, but the fallback uses the constructor without a name, so an
	 * unmatched name is not carried into the result.
	 */
	public final TimeControl2 resolveTimeControl(App app)
	{
		TimeControl2 timeControl2 = null;
		
		String timeControl = this.timeControl;
		
		if (timeControl != null)
		{
			timeControl2 = AppAccessorsKt.getTimeControlLists(app).findTimeControl(timeControl);
		}
		
		if (timeControl2 == null)
		{
			// Total seconds are computed as in resolve, with the fractional part of minutes*60
			// truncated.
			timeControl2 = new TimeControl2(new TimeControl(0, (int) (minutes * 60) + seconds, increment));
		}
		
		return timeControl2;
	}
	
	
	public static final class $serializer implements GeneratedSerializer<GameTime>
	{
		/**
		 * INSTANCE is declared before descriptor so that buildDescriptor, which runs during static
		 * initialisation, receives a non-null serializer; swapping the two fields would hand it
		 * null.
		 */
		public static final $serializer INSTANCE = new $serializer();
		
		public static final SerialDescriptor descriptor = buildDescriptor();
		
		private static final SerialDescriptor buildDescriptor()
		{
			PluginGeneratedSerialDescriptor result = new PluginGeneratedSerialDescriptor("com.dorsatec.acidapechess.core.GameTime", $serializer.INSTANCE, 4);
			// Element indices 0 to 3 follow this order and must stay in step with
			// childSerializers, deserialize and writeSelf; the true flag marks increment and
			// timeControl as optional.
			result.addElement("minutes", false);
			result.addElement("seconds", false);
			result.addElement("increment", true);
			result.addElement("timeControl", true);
			return result;
		}
		
		private $serializer() { }
		
		@Override
		public KSerializer<?>[] childSerializers()
		{
			// One serializer per element in descriptor order, with the one for timeControl wrapped
			// so that it accepts null.
			return new KSerializer[] { FloatSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE) };
		}
		
		@Override
		public KSerializer<?>[] typeParametersSerializers()
		{
			return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
		}
		
		@Override
		public SerialDescriptor getDescriptor()
		{
			return descriptor;
		}
		
		@Override
		public GameTime deserialize(Decoder decoder)
		{
			SerialDescriptor descriptor = getDescriptor();;
			CompositeDecoder composite = decoder.beginStructure(descriptor);
			
			float minutes;
			int seconds;
			int increment;
			String timeControl;
			int bitMask;
			// Formats that promise every element in order are read straight through, so all four
			// bits count as seen.
			if (composite.decodeSequentially())
			{
				minutes = composite.decodeFloatElement(descriptor, 0);
				seconds = composite.decodeIntElement(descriptor, 1);
				increment = composite.decodeIntElement(descriptor, 2);
				timeControl = (String) composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, null);
				bitMask = 0b1111;
			}
			else
			{
				timeControl = null;
				minutes = 0;
				increment = 0;
				boolean continueLoop = true;
				seconds = 0;
				bitMask = 0;
				while (continueLoop)
				{
					// Otherwise elements may arrive in any order or be absent, and each bit
					// records which index arrived so the constructor can apply defaults for the
					// rest.
					int elementIndex = composite.decodeElementIndex(descriptor);
					switch (elementIndex)
					{
						case CompositeDecoder.DECODE_DONE:
							continueLoop = false;
							break;
						case 0:
							minutes = composite.decodeFloatElement(descriptor, 0);
							bitMask |= 0b1;
							break;
						case 1:
							seconds = composite.decodeIntElement(descriptor, 1);
							bitMask |= 0b10;
							break;
						case 2:
							increment = composite.decodeIntElement(descriptor, 2);
							bitMask |= 0b100;
							break;
						case 3:
							timeControl = (String) composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, timeControl);
							bitMask |= 0b1000;
							break;
						default:
							// An index outside 0 to 3 raises an error instead of being skipped.
							throw new UnknownFieldException(elementIndex);
					}
				}
			}
			
			composite.endStructure(descriptor);
			// Passes the seen mask to the serialization constructor, which checks the required
			// fields and fills in defaults.
			return new GameTime(bitMask, minutes, seconds, increment, timeControl, (SerializationConstructorMarker) null);
		}
		
		@Override
		public void serialize(Encoder encoder, GameTime value)
		{
			SerialDescriptor descriptor = getDescriptor();
			CompositeEncoder composite = encoder.beginStructure(descriptor);
			{
				writeSelf(value, composite, descriptor);
			}
			composite.endStructure(descriptor);
		}
	}
	
	
	/* Used by the serializer; minutes and seconds are required, the rest fall back to defaults */
	public GameTime(int seen, float minutes, int seconds, int increment, String timeControl, SerializationConstructorMarker marker)
	{
		super();
		// Bits 1 and 2 stand for minutes and seconds, and the call throws if either is missing.
		// Input with only minutes fails, while minutes plus seconds gives increment 0 and a null
		// timeControl.
		if ((seen & 3) != 3)
		{
			PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
		}
		
		this.minutes = minutes;
		
		this.seconds = seconds;
		
		if ((seen & 4) == 0)
		{
			this.increment = 0;
		}
		else
		{
			this.increment = increment;
		}
		if ((seen & 8) == 0)
		{
			this.timeControl = null;
		}
		else
		{
			this.timeControl = timeControl;
		}
	}
	
	public static final void writeSelf(GameTime self, CompositeEncoder compositeEncoder, SerialDescriptor serialDesc)
	{
		compositeEncoder.encodeFloatElement(serialDesc, 0, self.minutes);
		compositeEncoder.encodeIntElement(serialDesc, 1, self.seconds);
		// Default values are left out unless the format asks for them, which matches the defaults
		// the decoder supplies; a GameTime with increment 0 and no name writes only minutes and
		// seconds.
		if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 2) || self.increment != 0)
		{
			compositeEncoder.encodeIntElement(serialDesc, 2, self.increment);
		}
		if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 3) || self.timeControl != null)
		{
			compositeEncoder.encodeNullableSerializableElement(serialDesc, 3, StringSerializer.INSTANCE, self.timeControl);
		}
	}
	
	/**
	 * Each set bit in i (1, 2, 4, 8) keeps the current minutes, seconds, increment or timeControl
	 * instead of the passed argument.
	 */
	public static GameTime copy$default(GameTime _this, float minutes, int seconds, int increment, String timeControl, int i, Object obj)
	{
		if ((i & 1) != 0) minutes = _this.minutes;
		if ((i & 2) != 0) seconds = _this.seconds;
		if ((i & 4) != 0) increment = _this.increment;
		if ((i & 8) != 0) timeControl = _this.timeControl;
		return _this.copy(minutes, seconds, increment, timeControl);
	}
	
	public final GameTime copy(float minutes, int seconds, int increment, String timeControl)
	{
		return new GameTime(minutes, seconds, increment, timeControl);
	}
	
	
	@Override
	public boolean equals(Object object)
	{
		if (this == object) return true;
		if (!(object instanceof GameTime)) return false;
		
		GameTime other = (GameTime) object;
		
		// Minutes are compared as boxed Floats, so Float.equals applies: NaN equals NaN and 0.0
		// differs from -0.0, which agrees with floatToIntBits in hashCode.
		if (!Intrinsics.areEqual((Object) this.minutes, (Object) other.minutes)) return false;
		if (this.seconds != other.seconds) return false;
		if (this.increment != other.increment) return false;
		if (!Intrinsics.areEqual(this.timeControl, other.timeControl)) return false;
		
		return true;
	}
	
	
	@Override
	public int hashCode()
	{
		// Mixes, with a multiplier of 31, the same four fields that equals compares; a null name
		// counts as 0.
		int result = Float.floatToIntBits(this.minutes);
		result = 31 * result + this.seconds;
		result = 31 * result + this.increment;
		result = 31 * result + (this.timeControl == null ? 0 : this.timeControl.hashCode());
		return result;
	}
	
	
	@Override
	public String toString()
	{
		return "GameTime(minutes=" + this.minutes + ", seconds=" + this.seconds + ", increment=" + this.increment + ", timeControl=" + this.timeControl + ")";
	}
}
