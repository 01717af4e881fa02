/*
 * Translates between a shifter's numeric button configuration and the derailleur and button
 * directions it stands for. Values below 4 keep the shifter on its default derailleur, which is
 * front for the left shifter and rear for the right. Values of 4 and above swap the derailleur.
 * The remainder modulo 4 picks the upper button's direction, and the lower button always takes the
 * opposite one.
 */
package com.sylazo.fsa.we_dashboard.utils;

import com.sylazo.fsa.ble_library.Enums;

public class ShifterButtonHelper {

    private Enums.Shifters _shifter;
    private int _configuration;

    public ShifterButtonHelper(Enums.Shifters shifter, int configuration) {
        _shifter = shifter;
        _configuration = configuration;
    }

    public Enums.Derailleurs getDerailleur() {
        // Any value of 4 or more, including values above 7, counts as the swapped derailleur.
        if (_configuration < 4 )
            return _shifter == Enums.Shifters.LEFT ? Enums.Derailleurs.FRONT : Enums.Derailleurs.REAR;
        else
            return _shifter == Enums.Shifters.LEFT ? Enums.Derailleurs.REAR : Enums.Derailleurs.FRONT;
    }

    public Enums.DerailleurDirections getUpperButtonDirection() {
        switch (_configuration) {
            // Codes 0 and 3 mirror by side, while 1 and 2 give the same direction on both
            // shifters.
            case 0:
            case 4:
                return _shifter == Enums.Shifters.LEFT ? Enums.DerailleurDirections.OUTWARD : Enums.DerailleurDirections.INWARD;
            case 1:
            case 5:
                return Enums.DerailleurDirections.OUTWARD;
            case 2:
            case 6:
                return Enums.DerailleurDirections.INWARD;
            case 3:
            case 7:
                return _shifter == Enums.Shifters.LEFT ? Enums.DerailleurDirections.INWARD : Enums.DerailleurDirections.OUTWARD;
            // Values outside 0 to 7, such as negatives, fall back to an outward upper button.
            default:
                return Enums.DerailleurDirections.OUTWARD;
        }
    }

    public Enums.DerailleurDirections getLowerButtonDirection() {
        return getUpperButtonDirection() == Enums.DerailleurDirections.OUTWARD ? Enums.DerailleurDirections.INWARD : Enums.DerailleurDirections.OUTWARD;
    }

    /**
     * Adds 4 for the swapped derailleur, 1 for an outward lower button and 2 for an inward upper
     * button. For example, left shifter, rear derailleur, upper inward and lower outward gives 4 +
     * 1 + 2 = 7.
     */
    public int getConfiguration(Enums.Derailleurs derailleur, Enums.DerailleurDirections upperButtonDirection, Enums.DerailleurDirections lowerButtonDirection) {
        int configuration = 0;

        // Process the shifter
        if ((_shifter == Enums.Shifters.LEFT && derailleur == Enums.Derailleurs.REAR) ||
            (_shifter == Enums.Shifters.RIGHT && derailleur == Enums.Derailleurs.FRONT))
            configuration += 4;

        // Process the lower button direction
        if (lowerButtonDirection == Enums.DerailleurDirections.OUTWARD)
            configuration++;

        // Process the upper button direction
        if (upperButtonDirection == Enums.DerailleurDirections.INWARD)
            configuration += 2;

        return configuration;
    }
}
