/*
 * Counts pieces of money media (cash denominations and non-cash items) in one map from media to
 * quantity and derives currency totals, piece counts and a text form from it. The copy
 * constructor, merge, filter and zeroInit all fill a gram through add, so repeated media
 * accumulate rather than replace. Totals, currency codes, toString, equals and hashCode all read
 * cash through getDenoms, which skips NONCASH and GenericMedia entries. extract removes entries
 * from the map directly, and the protected setter swaps in a caller's map as is.
 */
package com.valvoria.envoy.api.currency;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * Money manifest.
 *
 */
public class MoneyGram implements Serializable {
    private static final String DASH = "-";
    private static final String SEMICOLON = ";";

    /**
     * setMediaQtyPair stores the given map itself, so later changes made through either reference
     * show up in both.
     */
    private Map<Media, Integer> mediaQtyPair = new HashMap<>();

    public MoneyGram() {}

    /**
     * Builds a fresh map through add, but the Media keys are the same objects as in the source
     * gram.
     */
    public MoneyGram(final MoneyGram mg) {
        for (final Media m : mg.mediaQtyPair.keySet()) {
            this.add(m, mg.mediaQtyPair.get(m));
        }
    }

    protected void setMediaQtyPair( final Map<Media, Integer> mediaQtyPair ) {
        this.mediaQtyPair = mediaQtyPair;
    }

    protected Map<Media, Integer> getMediaQtyPair() {
        return mediaQtyPair;
    }

    /**
     * A missing media is first put at 0, so the quantity is always added to an existing count.
     * Negative quantities subtract and are never clamped: 3 then add(m, -5) leaves -2, and a count
     * of 0 stays in the map. Returns this for chaining.
     */
    public MoneyGram add( final Media media, final int qty ) {
        //Force the new element in to bring the qty's up to date.
        boolean found = false;
        for (final Media m : this.mediaQtyPair.keySet()) {
            if (m.equals(media)) {
                found = true;
                break;
            }
        }
        if (!found) {
            this.mediaQtyPair.put(media, 0);
        }

        final int newQty = this.mediaQtyPair.get(media) + qty;
        this.mediaQtyPair.put(media, newQty); // Will replace the old with the new.

        return this;
    }

    public MoneyGram merge( final MoneyGram mg ) {
        for (final Media m : mg.mediaQtyPair.keySet()) {
            this.add(m, mg.mediaQtyPair.get(m));
        }

        return this;
    }

    public double getTotalCurrency( final CurrencyCode cce ) {
        double total = 0;

        // Walk the denominations
        final ArrayList<Denomination> denoms = getDenoms();

        for( final Denomination denom : denoms ) {
            if( denom.getCurCode().equals( cce ) ) {
                // Example: value 500, denominator 100 and quantity 3 give 1500 / 100 = 15.0. Only
                // denominations in the requested currency are summed, so non-cash media never
                // count.
                total += ( (double)(denom.getValue() * this.mediaQtyPair.get( denom )) / (double)denom.getDenominator() );
            }
        }

        return total;
    }

    public int getTotalPieces() {
        int totalPieces = 0;

        for (final Integer qty : this.mediaQtyPair.values()) {
            totalPieces += qty;
        }

        return totalPieces;
    }

    public Set<MoneyType> getMoneyTypes() {
        final Set<MoneyType> mteSet = new HashSet<>();

        final int totalMoneyTypeCount = MoneyType.values().length;
        for (final Media m : this.mediaQtyPair.keySet()) {
            final MoneyType mte = m.getType();
            mteSet.add(mte);
            // Stops scanning once every MoneyType has been seen, since the set cannot grow
            // further.
            if (mteSet.size() >= totalMoneyTypeCount) {
                break;
            }
        }

        return mteSet;
    }

    @Override
    public boolean equals( final Object o ) {
        boolean ret = (o != null && o instanceof MoneyGram);
        if (ret) {
            final MoneyGram m = (MoneyGram) o;

            //Currency totals first
            final Set<CurrencyCode> curCodes = this.getCurCodes();
            for( final CurrencyCode cce : curCodes ) {
                // Totals are compared as exact doubles, and only for currencies present in this
                // gram.
                if (this.getTotalCurrency(cce) != m.getTotalCurrency(cce)) {
                    ret = false;
                    break;
                }
            }

            // When the sizes differ the grams are unequal; otherwise every media quantity must
            // match.
            ret = ret && this.mediaQtyPair.size() == m.mediaQtyPair.size();
            if (ret) {
                for (final Map.Entry<Media, Integer> entry : this.mediaQtyPair.entrySet()) {
                    final Media key = entry.getKey();
                    // Counts must match by equals, so a media held at 0 on one side and absent on
                    // the other makes the grams unequal.
                    if (!(m.mediaQtyPair.containsKey(key) && m.mediaQtyPair.get(key).equals(entry.getValue()))) {
                        ret = false;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        final Set<CurrencyCode> curCodes = this.getCurCodes();
        for( final CurrencyCode cce : curCodes ) {
            // Folds each currency total's bits the way Double.hashCode does, then adds every count
            // and key hash. Addition does not depend on iteration order.
            final long totalsBits = Double.doubleToLongBits(this.getTotalCurrency(cce));
            hashCode += (int) (totalsBits ^ (totalsBits >>> 32));
        }

        for (final Media m : this.mediaQtyPair.keySet()) {
            hashCode += this.mediaQtyPair.get(m);
            hashCode += m.hashCode();
        }

        return hashCode;
    }

    public MoneyGram filter( final ArrayList<Media> mediaList ) {
        final MoneyGram tempMG = new MoneyGram();

        for( final Media tempDenom : mediaList ) {
            // Each listed media must be present, or unboxing null throws NullPointerException. A
            // media listed twice is added twice, doubling its count.
            final int tempInt = this.mediaQtyPair.get( tempDenom );
            tempMG.add( tempDenom, tempInt );
        }

        return tempMG;
    }


    /**
     * "Extract" removes the mediaList entries from this object and returns
     * them with their respective "old" (extracted) quantities in a new
     * MoneyGram object.
     */
    public MoneyGram extract( final ArrayList<Media> mediaList ) {
        final MoneyGram tempMG = new MoneyGram();

        for( final Media tempDenom : mediaList ) {
            // A media listed twice fails here on its second pass, because it was already removed
            // and get returns null.
            final int tempInt = this.mediaQtyPair.get( tempDenom );
            this.mediaQtyPair.remove( tempDenom );
            tempMG.add( tempDenom, tempInt );
        }

        return tempMG;
    }


    public int getQuantity( final Media tempDenom ) {
        final int qtyRsp;
        // Absent media report 0, unlike filter and extract, which require presence.
        if (null == this.mediaQtyPair.get( tempDenom )) {
            qtyRsp     = 0;
        } else {
            qtyRsp     = this.mediaQtyPair.get( tempDenom );
        }
        return qtyRsp;
    }

    public Set<CurrencyCode> getCurCodes() {
        // The TreeSet removes duplicate codes and keeps them in natural order, which fixes the
        // order used by toString and hashCode.
        final Set<CurrencyCode> curCodeSet = new TreeSet<CurrencyCode>();
        curCodeSet.addAll(this.getDenoms().stream().map(Denomination::getCurCode).collect(Collectors.toList()));
        return curCodeSet;
    }

    @Override
    public String toString() {
        final Set<CurrencyCode> curCodeSet = getCurCodes();
        final StringBuilder sb = new StringBuilder();
        for( final CurrencyCode cce : curCodeSet ) {
            sb.append( cce );
            sb.append( MoneyGram.DASH );
            // Totals are printed with two decimals in the default locale, giving code-total pairs
            // joined by semicolons.
            sb.append( String.format( "%.2f", this.getTotalCurrency( cce ) ) );
            sb.append( MoneyGram.SEMICOLON );
        }

        // Drops the trailing semicolon; a gram with no denominations yields an empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public boolean isEmpty() {
        return (0 == this.mediaQtyPair.size());
    }

    public ArrayList<Denomination> getDenoms() {
        final ArrayList<Denomination> result = new ArrayList<>();
        final Set<Media> allMedia = this.mediaQtyPair.keySet();
        result.addAll(
                allMedia.stream()
                    .filter( media -> media.getType() != MoneyType.NONCASH && media.getClass() != GenericMedia.class )
                    .map( media -> (Denomination) media)
                    .collect(Collectors.toList())
        );

        // Sorting uses Denomination's natural ordering, so callers get a stable order regardless
        // of HashMap iteration.
        Collections.sort(result);

        return result;
    }

    public Map<NonCashMedia, Integer> getNonCashMedia() {
        final HashMap<NonCashMedia, Integer> copy = new HashMap<>();

        this.mediaQtyPair.entrySet().stream()
                .filter( entry -> entry.getKey().getType() == MoneyType.NONCASH )
                .forEach(entry -> copy.put( new NonCashMedia( (NonCashMedia) entry.getKey() ), entry.getValue()) );

        return copy;
    }

    public static MoneyGram zeroInit( final CurrencyCode curCode, final MoneyType mt ) {
        final MoneyGram mg = new MoneyGram();

        // Every denomination of the given type is entered with quantity 0, so the result is not
        // isEmpty even though all its totals are 0.
        curCode.getCurrency().getDenomList()
                .values().stream()
                .filter( media -> ( media.getType() == mt ))
                .forEachOrdered( media -> mg.add( media, 0 ));

        return mg;
    }
}
