/*
 * Models a poi list reply. Two fields can hold a poi list, the top-level poi and data.poi, and
 * nothing here copies one into the other. Each Poi carries scalar fields, optional Ext and BusLine
 * parts and a Detail tree of coupons, card offers, tickets, reviews, dishes, movies and
 * promotions. Poi, Detail and several nested types extend AdapterItem, so list adapters can take
 * them as items. Poi's derived getters, getGroupon, getPromotion and getCategoryType, read only
 * the first or last element of a Detail list, and each one checks detail for null first.
 */
package com.qihoo.around.bean;

import com.qihoo.around.listadapter.AdapterItem;

import java.util.HashMap;
import java.util.List;

/**
 * Holds a total count and a list of Poi entries. totalcount is stored separately from the list,
 * and this class never keeps it equal to poi.size().
 */
public class DefaultListBean {

    public int getTotalcount() {
        return totalcount;
    }

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    /**
     * An unboxed int, so an unset count reads 0, the same as a reply that reports no results.
     */
    public int totalcount;

    public List<Poi> getPoi() {
        return poi;
    }

    public void setPoi(List<Poi> poi) {
        this.poi = poi;
    }

    /**
     * Null until setPoi or the reply assigns it. getPoi returns this same list object, so edits
     * made through it change this bean.
     */
    public List<Poi> poi;

    /**
     * This is the second place a poi list can sit, and getData().getPoi() and getPoi() are
     * independent fields. A caller must read the one the reply filled.
     */
    public DefaultList data;

    public DefaultList getData() {
        return data;
    }

    public void setData(DefaultList data) {
        this.data = data;
    }

    /**
     * The "data" wrapper some list replies put around the poi list.
     */
    public class DefaultList {
        public List<Poi> poi;

        public List<Poi> getPoi() {
            return poi;
        }

        public void setPoi(List<Poi> poi) {
            this.poi = poi;
        }
    }

    /**
     * Has no fields of its own, only the nested ServiceCard type. Because that type is inner, a
     * ServiceCard can only be created with an enclosing BeautyContent instance.
     */
    public class BeautyContent {
        public class ServiceCard {
            public String title, info, photo_url;
            /**
             * May be null. Each Services entry has a float price and an int pid, and both read 0
             * when unset.
             */
            public List<Services> services;

            public String getTitle() {
                return title;
            }

            public String getInfo() {
                return info;
            }

            public String getPhoto_url() {
                return photo_url;
            }

            public List<Services> getServices() {
                return services;
            }

            public class Services {
                public String name, intro, url, count_name;
                /**
                 * A float here, while the price fields on Detail and Ticket are strings, so the
                 * two kinds of price need different handling in a formatter.
                 */
                public float price;
                public int pid;

                public String getName() {
                    return name;
                }

                public String getIntro() {
                    return intro;
                }

                public float getPrice() {
                    return price;
                }

                public int getPid() {
                    return pid;
                }

                public String getUrl() {
                    return url;
                }

                public String getCount_name() {
                    return count_name;
                }
            }
        }
    }

    /**
     * Poi is a non-static inner class, as are all the nested types here. Each instance keeps a
     * reference to its enclosing object and cannot be created without one.
     */
    public class Poi extends AdapterItem {

        /**
         * A free-text category. isFoodCat compares it against one lowercase literal with equals,
         * so null, other text or a different letter case all give false.
         */
        private String category;

        /**
         * cat and cat_new are plain ints set apart from the string category. No code here derives
         * one of the three from another.
         */
        private int cat;

        private int cat_new;

        public List<BusLine> getBusline() {
            return busline;
        }

        public void setBusline(List<BusLine> busline) {
            this.busline = busline;
        }

        /**
         * Bus lines at the Poi level. Detail.bus_info is a separate list of strings, and neither
         * list is built from the other.
         */
        private List<BusLine> busline;

        /**
         * city, clickurl, id, title and tel have getters but no setters, and nothing in this class
         * assigns them.
         */
        private String city, clickurl, id, title, tel;

        /**
         * The intent's extra parameters (such as "nm"), set by the detail screen; not part of the reply.
         */
        private transient HashMap<String, String> paramMap;

        public String getCity() {
            return city;
        }

        public String getClickurl() {
            return clickurl;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTel() {
            return tel;
        }

        /**
         * Returns the stored map itself, not a copy, so puts made through it change this Poi's
         * parameters. It returns null until setParamMap runs.
         */
        public HashMap<String, String> getParamMap() {
            return paramMap;
        }

        public void setParamMap(HashMap<String, String> paramMap) {
            this.paramMap = paramMap;
        }

        /**
         * Restaurants ("catering", as the list adapter names them) are the food category.
         */
        public boolean isFoodCat() {
            // The literal is on the left, so a null category returns false instead of throwing.
            return "catering".equals(category);
        }

        public String getCategory() {
            return category;
        }

        public int getCat() {
            return cat;
        }

        public void setCat(int cat) {
            this.cat = cat;
        }

        public int getCat_new() {
            return cat_new;
        }

        public void setCat_new(int cat_new) {
            this.cat_new = cat_new;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public Ext getExt() {
            return ext;
        }

        public void setExt(Ext ext) {
            this.ext = ext;
        }

        /**
         * Optional block that getExt returns as null until set, so reading bid or buildid through
         * it needs a null check.
         */
        private Ext ext;

        private String pguid;

        private String type;

        private String name;

        public String getPguid() {
            return pguid;
        }

        public void setPguid(String pguid) {
            this.pguid = pguid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        private String address;

        /**
         * Distance is kept as a string, while ActivitiesBean and CreCardBean store it as a float,
         * so sorting by it here needs parsing first.
         */
        private String distance;

        private String x;

        private String y;

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public Detail getDetail() {
            return detail;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        /**
         * Holds most optional blocks. It is null until set, and getGroupon, getPromotion and
         * getCategoryType each return early without touching Detail's lists when it is missing.
         */
        private Detail detail;

        public List<String> getTels() {
            return tels;
        }

        public void setTels(List<String> tels) {
            this.tels = tels;
        }

        /**
         * A list of phone strings beside the single tel string. Neither is filled from the other.
         */
        private List<String> tels;

        /**
         * Builds a label from the first coupon only, as "[discount折，¥price] name". When the coupon
         * name is null, the coupon detail takes its place. For discount 8, price 50 and name
         * "Lunch" the result is "[8折，¥50] Lunch". Returns null when there is no detail or no
         * coupon list.
         */
        public String getGroupon() {
            String result = null;
            // The isEmpty test matters as well as the null test: an empty coupon list leaves the
            // result null instead of reaching get(0) and throwing IndexOutOfBoundsException.
            if(getDetail() != null && getDetail().getCoupons() != null && !getDetail().getCoupons().isEmpty()) {
                PromotionBean.Poi.Detail.Coupons groupBean = getDetail().getCoupons().get(0);
                // The branch depends only on whether the name is null. Discount and price are
                // formatted the same way in both branches, so only the text after "] " differs.
                if (groupBean.getName() != null) {
                    // String concatenation turns a null discount or price into the text "null"
                    // inside the label.
                    result = "["+groupBean.getDiscount()
                            +"折，\u00a5"+groupBean.getPrice()
                            +"] "+groupBean.getName();
                } else {
                    // When both name and the coupon detail are null, the tail becomes the text
                    // null, so discount 8 and price 50 give "[8折，¥50] null".
                    result = "["+groupBean.getDiscount()
                            +"折，\u00a5"+groupBean.getPrice()
                            +"] "+groupBean.getDetail();
                }
            }
            return result;
        }

        /**
         * Returns null when there is no detail or no card offer list, so callers must check before
         * display.
         */
        public String getPromotion() {
            String result = null;
            // Both the null and the empty checks must pass, so an empty card offer list returns
            // null rather than throwing on get(0).
            if(getDetail() != null &&
                    getDetail().getCard_offers() != null && !getDetail().getCard_offers().isEmpty()) {
                // Only the first card offer is used, joined as "datasite,detail". For example, "A"
                // and "B" give "A,B".
                Detail.CardOffer cardOffer = getDetail().getCard_offers().get(0);
                // Concatenation turns a null part into the text null, so a null datasite with
                // detail "B" gives "null,B", and two nulls give "null,null".
                result = cardOffer.getDatasite()
                        +","+cardOffer.getDetail();
            }
            return result;
        }

        /**
         * Returns the last entry of the detail's category list, so ["A","B","C"] gives "C".
         * Returns an empty string, not null, when the detail or its list is null.
         */
        public String getCategoryType() {
            // Checked first, so the category list is never read from a missing detail.
            if (getDetail() == null) {
                return "";
            }
            List<String> catList = getDetail().getCategory();
            // isEmpty is tested before get(size() - 1), so an empty list never reaches index -1. A
            // list whose last element is null still returns null, so the non-null result holds
            // only for a null or empty list.
            return catList != null && !catList.isEmpty() ? catList.get(catList.size() - 1) : "";
        }

        /**
         * Extends AdapterItem like Poi, so a Detail can stand alone as a list item. It is inner,
         * so it needs an enclosing Poi.
         */
        public class Detail extends AdapterItem {
            /**
             * Detail's fields are public and also have accessors. Assigning a field directly has
             * the same effect as calling its setter.
             */
            public String deal_count;
            public int has_deal;
            public int can_ordering;
            public String ordering_murl;
            /**
             * hotel_star is a string kept apart from the int star field below. Nothing here
             * converts between them or keeps them in step.
             */
            public String hotel_star;
            /**
             * avg_price and avg_rating hold strings, so they must be parsed before any arithmetic
             * or numeric comparison.
             */
            public String avg_price;
            public String avg_rating;

            public int star;
            public String business_url;
            public String level;

            public int getHas_nowait() {
                return has_nowait;
            }

            public void setHas_nowait(int has_nowait) {
                this.has_nowait = has_nowait;
            }

            public List<Ticket> getTickets() {
                return tickets;
            }

            public void setTickets(List<Ticket> tickets) {
                this.tickets = tickets;
            }

            /**
             * An int flag with only snake_case accessors. hasWifis does not read it, so it never
             * affects the amenity check.
             */
            public int has_nowait;

            public String getAvg_price() {
                return avg_price;
            }

            public void setAvg_price(String avg_price) {
                this.avg_price = avg_price;
            }

            public String getAvg_rating() {
                return avg_rating;
            }

            public void setAvg_rating(String avg_rating) {
                this.avg_rating = avg_rating;
            }

            /**
             * Null until assigned. Each Ticket is an AdapterItem, so a section can list tickets
             * one per row.
             */
            public List<Ticket> tickets;

            public List<String> getCategory() {
                return category;
            }

            public void setCategory(List<String> category) {
                this.category = category;
            }

            /**
             * Unlike Poi's single string category, this one is a list. Nothing here links the two,
             * so they can disagree.
             */
            public List<String> category;

            public String getBusiness_url() {
                return business_url;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setBusiness_url(String business_url) {
                this.business_url = business_url;
            }

            public String getPhoto_url() {
                return photo_url;
            }

            public void setPhoto_url(String photo_url) {
                this.photo_url = photo_url;
            }

            /**
             * One of three image fields, with big_img and s_photo_url declared further down. Each
             * getter returns its own field with no fallback to the others.
             */
            public String photo_url;

            /**
             * The coupon type belongs to PromotionBean, so getGroupon depends on that class's
             * getName, getDetail, getDiscount and getPrice.
             */
            public List<PromotionBean.Poi.Detail.Coupons> getCoupons() {
                return coupons;
            }

            public void setCoupons(List<PromotionBean.Poi.Detail.Coupons> coupons) {
                this.coupons = coupons;
            }

            public List<PromotionBean.Poi.Detail.Coupons> coupons;

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public int getHas_wifi() {
                return has_wifi;
            }

            public void setHas_wifi(int has_wifi) {
                this.has_wifi = has_wifi;
            }

            public int getHas_park() {
                return has_park;
            }

            public void setHas_park(int has_park) {
                this.has_park = has_park;
            }

            public int has_wifi;
            public int has_park;


            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            /**
             * Detail keeps its own tel. Poi.getTel reads the Poi's tel field, never this one.
             */
            public String tel;

            public String getBook_url() {
                return book_url;
            }

            public void setBook_url(String book_url) {
                this.book_url = book_url;
            }

            public String book_url;

            public String getHotel_star() {
                return hotel_star;
            }

            public void setHotel_star(String hotel_star) {
                this.hotel_star = hotel_star;
            }

            public List<CardOffer> getCard_offers() {
                return card_offers;
            }

            public void setCard_offers(List<CardOffer> card_offers) {
                this.card_offers = card_offers;
            }

            /**
             * getPromotion reads only index 0 of this list, so the order of offers decides which
             * one it joins.
             */
            public List<CardOffer> card_offers;

            public Source getSource() {
                return source;
            }

            public void setSource(Source source) {
                this.source = source;
            }

            public Source source;

            public String getDeal_count() {
                return deal_count;
            }

            public void setDeal_count(String deal_count) {
                this.deal_count = deal_count;
            }

            public int getHas_deal() {
                return has_deal;
            }

            public void setHas_deal(int has_deal) {
                this.has_deal = has_deal;
            }

            public int getCan_ordering() {
                return can_ordering;
            }

            public void setCan_ordering(int can_ordering) {
                this.can_ordering = can_ordering;
            }

            /**
             * getDealCount and getDeal_count read the same field, and both setters write it. The
             * same holds for the AvgPrice, AvgRating, HasDeal and CanOrdering pairs. A value set
             * under either name is visible under both, so changing one of these fields means
             * updating both pairs.
             */
            public String getDealCount() {
                return deal_count;
            }

            public void setDealCount(String deal_count) {
                this.deal_count = deal_count;
            }

            public String getAvgPrice() {
                return avg_price;
            }

            public void setAvgPrice(String avg_price) {
                this.avg_price = avg_price;
            }

            public String getAvgRating() {
                return avg_rating;
            }

            public void setAvgRating(String avg_rating) {
                this.avg_rating = avg_rating;
            }

            public void setHasDeal(int has_deal) {
                this.has_deal = has_deal;
            }

            public int getHasDeal() {
                return has_deal;
            }

            public void setCanOrdering(int can_ordering) {
                this.can_ordering = can_ordering;
            }

            public int getCanOrdering() {
                return can_ordering;
            }

            public String getOrdering_murl() {
                return ordering_murl;
            }

            public void setOrdering_murl(String ordering_murl) {
                this.ordering_murl = ordering_murl;
            }

            public String getHospital_register_url() {
                return hospital_register_url;
            }

            public void setHospital_register_url(String hospital_register_url) {
                this.hospital_register_url = hospital_register_url;
            }

            public String hospital_register_url;

            public int getRooms_can_book() {
                return rooms_can_book;
            }

            public void setRooms_can_book(int rooms_can_book) {
                this.rooms_can_book = rooms_can_book;
            }

            public int rooms_can_book;

            /**
             * These have getters but no setters. Because they are public, they can also be written
             * directly, which is how a section can change them.
             */
            public String big_img, s_photo_url, business_time, guide_url, hours, id, review_murl, review_url, ticket_info;
            public int has_credit_card, has_private_rooms;
            public Brand brand;
            public List<String> bus_info, highlight_list;
            public List<Dish> dishes;
            public List<MapActivity> map_activity;
            public List<HotDetailMovies> movies;
            public Promotion promotion;
            public List<Review> reviews;
            public Gasprice gasprice;
            /**
             * The text the shop-detail card shows; the sections set it (business time, highlights,
             * ticket info) before they build the card.
             */
            public transient String shopInform;

            public String getBig_img() {
                return big_img;
            }

            public String getS_photo_url() {
                return s_photo_url;
            }

            public String getBusiness_time() {
                return business_time;
            }

            public String getGuide_url() {
                return guide_url;
            }

            public String getHours() {
                return hours;
            }

            public String getId() {
                return id;
            }

            public String getReview_murl() {
                return review_murl;
            }

            public String getReview_url() {
                return review_url;
            }

            public String getTicket_info() {
                return ticket_info;
            }

            public int getHas_credit_card() {
                return has_credit_card;
            }

            public int getHas_private_rooms() {
                return has_private_rooms;
            }

            /**
             * True when any amenity flag (wifi, parking, private rooms, card payment) is 1.
             */
            public boolean hasWifis() {
                // Only the exact value 1 counts, so 2 or -1 reads as not set. For example,
                // has_wifi 0, has_park 1 and the other two 0 give true, while all four at 2 give
                // false.
                return has_wifi == 1 || has_park == 1 || has_private_rooms == 1 || has_credit_card == 1;
            }

            public Brand getBrand() {
                return brand;
            }

            public List<String> getBus_info() {
                return bus_info;
            }

            public List<String> getHighlight_list() {
                return highlight_list;
            }

            public List<Dish> getDishes() {
                return dishes;
            }

            public List<MapActivity> getMap_activity() {
                return map_activity;
            }

            public List<HotDetailMovies> getMovies() {
                return movies;
            }

            public void setMovies(List<HotDetailMovies> movies) {
                this.movies = movies;
            }

            public Promotion getPromotion() {
                return promotion;
            }

            public List<Review> getReviews() {
                return reviews;
            }

            public Gasprice getGasprice() {
                return gasprice;
            }

            public String getShopInform() {
                return shopInform;
            }

            public void setShopInform(String shopInform) {
                this.shopInform = shopInform;
            }

            /**
             * Holds only a name. getBrand returns null until set, so getBrand().getName() needs a
             * null check first.
             */
            public class Brand {
                public String name;

                public String getName() {
                    return name;
                }
            }

            public class Gasprice {
                /**
                 * Three string values with getters only. Each may be null, and none is parsed
                 * here.
                 */
                public String gas_0, gas_92, gas_95;

                public String getGas_0() {
                    return gas_0;
                }

                public String getGas_92() {
                    return gas_92;
                }

                public String getGas_95() {
                    return gas_95;
                }
            }

            /**
             * Unlike MapActivity and Review, Dish does not extend AdapterItem. Its four strings
             * are exposed through getters only.
             */
            public class Dish {
                public String img_url, m_url, name, url;

                public String getImg_url() {
                    return img_url;
                }

                public String getM_url() {
                    return m_url;
                }

                public String getName() {
                    return name;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Extends AdapterItem so each activity can be a list row. All five fields are strings
             * with getters only.
             */
            public class MapActivity extends AdapterItem {
                public String brief, img, title, type, url;

                public String getBrief() {
                    return brief;
                }

                public String getImg() {
                    return img;
                }

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }
            }

            public class Review extends AdapterItem {
                public String content, time;
                /**
                 * An int read as stored. Nothing here clamps it or checks its range.
                 */
                public int rate;

                public String getContent() {
                    return content;
                }

                public int getRate() {
                    return rate;
                }

                public String getTime() {
                    return time;
                }
            }

            /**
             * The cinema's movie block has the same shape as the movie list's (AroundMovieBean), whose
             * nested items, time lines and shows it shares.
             */
            public class HotDetailMovies extends com.qihoo.around.bean.gson.AroundMovieBean.HotMoviePoi.HotMovieDetail.HotDetailMovies {
                /**
                 * The superclass is an inner class, so its constructor needs an enclosing
                 * HotMovieDetail. This call builds a new HotMoviePoi, creates a HotMovieDetail
                 * from it and passes that as the enclosing instance. It does not use any object
                 * reachable from this Detail.
                 */
                public HotDetailMovies() {
                    new com.qihoo.around.bean.gson.AroundMovieBean.HotMoviePoi().new HotMovieDetail().super();
                }
            }

            public class Youjianfang {
                /**
                 * Stored as text, so comparing or summing two such prices needs parsing first.
                 */
                public String price;

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }
            }

            /**
             * Source and its youjianfang are each null until set, so reading a price through
             * getSource().getYoujianfang() needs a null check at both levels.
             */
            public class Source {
                public Youjianfang youjianfang;
                /**
                 * Unlike youjianfang, this field has a getter but no setter in Source.
                 */
                public MeiweiNowait meiwei_nowait;

                public MeiweiNowait getMeiwei_nowait() {
                    return meiwei_nowait;
                }

                public class MeiweiNowait {
                    public String id;

                    public String getId() {
                        return id;
                    }
                }

                public Youjianfang getYoujianfang() {
                    return youjianfang;
                }

                public void setYoujianfang(Youjianfang youjianfang) {
                    this.youjianfang = youjianfang;
                }
            }


            /**
             * datasite and detail are the two parts getPromotion joins with a comma.
             */
            public class CardOffer extends AdapterItem {
                public String datasite, detail;
                /**
                 * starttime and endtime are strings with no accessors, and getPromotion ignores
                 * them.
                 */
                public String starttime, endtime;

                public String getDatasite() {
                    return datasite;
                }

                public void setDatasite(String datasite) {
                    this.datasite = datasite;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }
            }

            public class Ticket extends AdapterItem {

                /**
                 * These two have getters only, while the other Ticket fields also have setters.
                 */
                public String murl, murl_q;

                public String getMurl() {
                    return murl;
                }

                public String getMurl_q() {
                    return murl_q;
                }

                public String getPeople_group() {
                    return people_group;
                }

                public void setPeople_group(String people_group) {
                    this.people_group = people_group;
                }

                public String people_group;

                public String getProduct_id() {
                    return product_id;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public String product_id;

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Ticket prices are strings; parse them before summing or comparing.
                 */
                public String price,market_price,id,name;
            }

            public class Promotion extends AdapterItem {
                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<Poster> getPosters() {
                    return posters;
                }

                public void setPosters(List<Poster> posters) {
                    this.posters = posters;
                }

                public String title;

                /**
                 * Each Poster is an AdapterItem, which lets ActionGroup hand posters one by one to
                 * PosterAdapter.addPoster and lets PosterViewHolder hold one per row.
                 */
                public List<Poster> posters;

                /**
                 * Each PromotionImg pairs an end_time string with its own list of image strings.
                 * imgNames below is a separate flat list built from these.
                 */
                public List<PromotionImg> imgs;

                /**
                 * The image urls the promotion card shows; the section fills it from imgs.
                 */
                public transient List<String> imgNames;

                public List<PromotionImg> getImgs() {
                    return imgs;
                }

                public List<String> getImgNames() {
                    return imgNames;
                }

                public void setImgNames(List<String> imgNames) {
                    this.imgNames = imgNames;
                }

                public class Poster extends AdapterItem {
                    /**
                     * The start and end dates are kept as strings. Nothing here parses or compares
                     * them.
                     */
                    public String title, src, start_date, end_date;

                    public String getTitle() {
                        return title;
                    }

                    public String getSrc() {
                        return src;
                    }

                    public String getStart_date() {
                        return start_date;
                    }

                    public String getEnd_date() {
                        return end_date;
                    }
                }

                public class PromotionImg {
                    public String end_time;
                    public List<String> img;

                    public String getEnd_time() {
                        return end_time;
                    }

                    public List<String> getImg() {
                        return img;
                    }
                }

            }
        }

        public class Ext {
            /**
             * bid has package access, unlike most fields here, so code outside this package can
             * reach it only through getBid and setBid.
             */
            String bid;
            /**
             * Package-private like bid but without a setter, so code outside this package can only
             * read it, through getBuildid.
             */
            String buildid;

            public String getBuildid() {
                return buildid;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }
        }

        /**
         * Two strings with getters only. Unlike MapActivity or Review, it does not extend
         * AdapterItem.
         */
        public class BusLine {
            public String name;
            public String id;

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }
        }
    }



}
