package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.service.devices.DeviceState;

/**
 * A {@link DeviceState} implementation used to track the current state of a CS-1 One.
 */
public class CS1oneDeviceState extends DeviceState
{
            //-------------------------------------------------------------------------------------
            //	Member Variables.
            //-------------------------------------------------------------------------------------
            private boolean wasJammed;
            /**
             * Last known conditions. Events fire only when a flag changes, not on every reply
             * code.
             */
            private boolean wasBagFull;
            private boolean wasBagMissing;
        	private boolean wasSafeDoorOpen;
            private CurrencyCode currencyCode;
            private boolean lastNoteValid;
            private Denomination lastNote;

            private Cs1OneEvents publisher;

            //-------------------------------------------------------------------------------------
            //	Constructors.
            //-------------------------------------------------------------------------------------
		public CS1oneDeviceState(String registeredName)
		{
			// Call the super.
			super(registeredName);
		}

            //-------------------------------------------------------------------------------------
            //	Public Interface
            //-------------------------------------------------------------------------------------
		void setPublisher(Cs1OneEvents publisher)
		{
			super.setPublisher(publisher);

			this.publisher = publisher;
		}

		/**
		 * Any input, spot or exit jam reply counts as jammed. Any other reply code, including one
		 * that is not an error, clears the jam.
		 */
		void updateJammed(CS1oneReplyCodes replyCode)
		{
			boolean nowJammed;

			switch(replyCode)
            {
				case JAM_INPUT_ERROR:

                case JAM_SPOT_1_ERROR:
                case JAM_SPOT_2_ERROR:
                case JAM_SPOT_3_ERROR:
                case JAM_SPOT_4_ERROR:
                case JAM_SPOT_5_ERROR:
                case JAM_SPOT_6_ERROR:

				case JAM_EXIT_DOC_ERROR:
					nowJammed = true;
					break;

				default:
					nowJammed = false;
            }

			if(!wasJammed && nowJammed)
			{
				if(publisher != null)
				{
					publisher.onJammed();
				}

				wasJammed = true;
			}
			else if(wasJammed && !nowJammed)
			{
				if(publisher != null)
				{
					publisher.onJamCleared();
				}

				wasJammed = false;
            }
		}

		/**
		 * The door opens on the SOLDER_SAFE_OPEN_ERROR reply. It is treated as closed only when a
		 * poll returns OK, so a command reply never closes it.
		 */
		void updateSafeDoorOpen(CS1oneReplyCodes replyCode, boolean polling)
		{
			boolean nowSafeDoorOpen = (replyCode == CS1oneReplyCodes.SOLDER_SAFE_OPEN_ERROR);
			boolean nowOk = (replyCode == CS1oneReplyCodes.OK);

			// Did the state transition to having an open safe door?
			if(!wasSafeDoorOpen && nowSafeDoorOpen)
			{
				// Fire off the safe door opened event.
				if(publisher != null)
				{
					publisher.onSafeDoorOpened();
				}

				wasSafeDoorOpen = true;
			}
			// Did the state transition to having a closed safe door?
			else if(wasSafeDoorOpen && nowOk && polling)
			{
				// Fire off the safe door closed event.
				if(publisher != null)
				{
					publisher.onSafeDoorClosed();
				}
				
				wasSafeDoorOpen = false;
			}
		}

		/**
		 * Bag ready fires only while the safe door is also recorded as open. Because the door is
		 * updated after the bag in detectAndPublishEvents, this uses the door state from the
		 * previous reply.
		 */
		void updateBagMissing(CS1oneReplyCodes replyCode)
		{
			boolean nowBagMissing = (replyCode == CS1oneReplyCodes.SOLDER_BAG_NOT_PRESENT_ERROR);
			
			// Did the state transition to having the bag missing?
			if(!wasBagMissing && nowBagMissing)
			{
				// Fire off the bag missing event.
				if(publisher != null)
				{
					publisher.onBagRemoved();
				}
				
				wasBagMissing = true;
			}			
			// Did the state transition to having the bag present?
			else if(wasBagMissing && wasSafeDoorOpen && !nowBagMissing)
			{
				// Fire off the bag ready event.
				if(publisher != null)
				{
					publisher.onBagReady();
				}
				
				wasBagMissing = false;
			}
		}

		/**
		 * Full is cleared only once the door has been opened and the bag recorded as missing,
		 * meaning the bag was swapped. Any other reply leaves the bag full.
		 */
		void updateBagFull(CS1oneReplyCodes replyCode)
		{
			boolean nowBagFull;

			switch(replyCode)
            {
            	case BAG_FULL_BY_COUNT:
            	case SOLDER_BAG_FULL_ERROR:
					nowBagFull = true;
					break;

				default:
					nowBagFull = false;
			}

            // Refer to the status message to determine the current device state.
			if(!wasBagFull && nowBagFull)
			{
				if(publisher != null)
				{
					publisher.onBagFull();
				}

				wasBagFull = true;
			}
			else if(wasBagFull && wasSafeDoorOpen && wasBagMissing && !nowBagFull)
			{
				if(publisher != null)
				{
					publisher.onBagFullOk();
				}

				wasBagFull = false;
			}			
		}

		/**
		 * Drops a stored last note whose currency differs from the new code, so a note is never
		 * reported in the wrong currency.
		 */
		public void setCurrencyCode(CurrencyCode code)
		{
			this.currencyCode = code;
			
			// If the last note is not invalid and the code has changed, set the last note to invalid.
			if((this.lastNote != null) && !this.lastNote.getCurCode().equals(code))
			{
				this.lastNote = null;
			}
		}
		
		public CurrencyCode getCurrencyCode() { return currencyCode; }
		
		public void setLastNoteValid(boolean validity)
		{
			this.lastNoteValid = validity;
		}
		
		boolean isLastNoteValid()
		{			
			return lastNoteValid;
		}
		
		Denomination getLastNote() { return lastNote; }
		
		public void setLastNote(Denomination lastNote)
		{
			this.lastNote = lastNote;
		}
		
		/**
		 * Fires for every poll while the valid flag stays set, and passes the note even if it is
		 * null.
		 */
		void checkForAcceptedNote(boolean polling)
		{
			// Is the last note valid?
			if(lastNoteValid && polling)
			{
				// Publish the note accepted event.
				if(publisher != null)
				{
					publisher.onNoteAccepted(lastNote);
				}
			}
		}
		
		/**
		 * Order matters: the bag checks read door and bag flags that later calls update, so
		 * reordering these calls changes when events fire.
		 */
		void detectAndPublishEvents(CS1oneReplyCodes replyCode, boolean polling)
		{
			updateJammed(replyCode);
			updateBagFull(replyCode);
			updateBagMissing(replyCode);
			updateSafeDoorOpen(replyCode, polling);
			checkForAcceptedNote(polling);
		}
}
