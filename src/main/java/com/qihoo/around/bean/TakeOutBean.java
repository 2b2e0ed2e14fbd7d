/*
 * Holds a take-out list reply: a total count and the shops, each with name, thumbnail and order
 * urls, delivery figures, an average food score and a list of discounts given as a type number and
 * info text. Getters return the stored fields unchanged, so a missing number reads as 0 and a
 * missing list as null, which callers must check before iterating.
 */
package com.qihoo.around.bean;

import java.util.List;

/**
 * Take-out list reply: shops with their delivery terms and discounts.
 */
public class TakeOutBean {
    public int totalcount;
    public List<MData> data;

    public int getTotalcount() {
        return totalcount;
    }

    public List<MData> getData() {
        return data;
    }

    public class MData {
        public String name, thumb_url, book_url;
        /**
         * These are kept as ints, whereas the food score below is a float.
         */
        public int avg_shipping_time, min_price, sales, shipping_fee;
        public float food_avg_score;
        public List<Discounts> discounts;

        public String getName() {
            return name;
        }

        public String getThumb_url() {
            return thumb_url;
        }

        public String getBook_url() {
            return book_url;
        }

        public int getAvg_shipping_time() {
            return avg_shipping_time;
        }

        public int getMin_price() {
            return min_price;
        }

        public int getSales() {
            return sales;
        }

        public int getShipping_fee() {
            return shipping_fee;
        }

        public float getFood_avg_score() {
            return food_avg_score;
        }

        public List<Discounts> getDiscounts() {
            return discounts;
        }

        public class Discounts {
            public int type;
            public String info;

            public int getType() {
                return type;
            }

            public String getInfo() {
                return info;
            }
        }
    }
}
