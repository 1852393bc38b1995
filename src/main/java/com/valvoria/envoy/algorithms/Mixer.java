package com.valvoria.envoy.algorithms;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class contains an algorithm for mixing an amount of money in a given currency into a MoneyGram.
 */
public final class Mixer {

   /**
    * Zero (the default) disables the piece limit in mix().
    */
   private int maxNotes;
   private Set<Denomination> denomSet;

   /**
    * set method for Max number of notes in a mix. A negative value is invalid; zero means no limit.
    *
    * @param maxNotes
    *           max pieces for the mix.
    */
   public void setMaxNotes(int maxNotes) {
      if (maxNotes < 0) {
         throw new APICommandException(EnvoyError.BADPARAMETER, "Mix may not produce MoneyGram of negative size.");
      }
      this.maxNotes = maxNotes;
   }

   /**
    * get method for the number of notes in a Mix.
    *
    * @return the max notes in the mix.
    */
   public int getMaxNotes() {
      return this.maxNotes;
   }

   /**
    * set method for the denomination set. All denominations must share one currency.
    *
    * @param denomSet
    *           set of denominations describing what bills/coins are available.
    */
   public void setDenominations(Set<Denomination> denomSet) {
      if (denomSet == null) {
         throw new APICommandException(EnvoyError.BADPARAMETER, "Denomination Set may not be null");
      }
      // Currency is taken from whichever element iterates first; any other differing code fails,
      // so the order does not matter.
      CurrencyCode cce = null;
      for (Denomination d : denomSet) {
         if (cce == null) {
            // pull this out on first iteration.
            cce = d.getCurCode();
         } else {
            if (cce != d.getCurCode()) {
               throw new APICommandException(EnvoyError.BADPARAMETER,
                     "It is not possible to mix an amount with Denominations of different currencies");
            }
         }
      }
      // Copied so later changes to the caller's set cannot alter the mix; an empty set is accepted
      // here but rejected by mix().
      this.denomSet = new HashSet<>(denomSet);
   }

   /**
    * get method for the denomination set.
    *
    * @return a copy of the set of denominations.
    */
   public Set<Denomination> getDenominations() {
      HashSet<Denomination> ret = new HashSet<>();
      if (this.denomSet != null) {
         ret.addAll(this.denomSet);
      }
      return ret;
   }

   /**
    * Create a list ordered by highest worth to lowest worth.
    *
    * @return the denominations sorted in descending order.
    */
   private ArrayList<Denomination> getSortedDenomList() {
      // Relies on Denomination's natural ordering being by value; with denomSet still null this
      // throws, but mix() rejects that case first.
      ArrayList<Denomination> sortedList = new ArrayList<>(this.denomSet);
      Collections.sort(sortedList);
      // sort orders ascending, so reverse it
      Collections.reverse(sortedList);
      return sortedList;
   }

   /**
    * The main mixing algorithm. Determines how to break down the given dollar amount into a moneyGram made up of various denominations.
    *
    * @param amount
    *           in base units.
    * @return A MoneyGram object denoting the components of the desired amount.
    */
   public MoneyGram mix(double amount) {
      // validate data
      if (amount <= 0.0) {
         throw new APICommandException(EnvoyError.CANTMIX, "Invalid amount for mixing.");
      }

      if (this.getDenominations().isEmpty()) {
         throw new APICommandException(EnvoyError.CANTMIX, "Couldn't mix because no denominations specified");
      }

      ArrayList<Denomination> sortedDenomList = getSortedDenomList();

      // variable to store final result.
      MoneyGram mg = new MoneyGram();

      // BigDecimal avoids the rounding errors that subtracting doubles would accumulate
      BigDecimal amou = BigDecimal.valueOf(amount);
      BigDecimal zeroVal = BigDecimal.valueOf(0.0);

      for (Denomination countItem : sortedDenomList) {
         BigDecimal countVal = countItem.getBaseUnitValue();

         // count = the number of pieces of this denomination that
         // fit into the remaining amount

         int count = amou.divide(countVal, RoundingMode.FLOOR).intValue();
         // A denomination larger than the remainder is skipped and not recorded in the MoneyGram.
         if (count > 0) {
            // update the amount that still needs to be met
            amou = amou.subtract(countVal.multiply(BigDecimal.valueOf(count)));
            // store this count for this denomination
            mg.add(countItem, count);
         }
         // if after subtracting the value, the remaining amount is 0
         // just quit doing any more checks cuz we already have what should
         // be valid perfect solution
         if (amou.compareTo(zeroVal) == 0) {
            break;
         }
      }
      // Greedy can fail where another combination would succeed, e.g. 30 from {25, 10} leaves 5
      // and throws here.
      if ((amou.compareTo(zeroVal) != 0)) {
         // we haven't met the mix yet, and we've depleted denoms in valid mix.

         throw new APICommandException(EnvoyError.CANTMIX, "Can't mix with those parameters.");
      }
      // The piece limit is checked only after a full mix; greedy gives no guarantee of the fewest
      // pieces for every denomination set.
      if ((this.maxNotes > 0) && (this.maxNotes < (mg.getTotalPieces()))) {
         throw new APICommandException(EnvoyError.CANTMIX, "Max note count exceeded.");
      }
      return mg;
   }
}
