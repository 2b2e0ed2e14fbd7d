/*
 * Holds a nested place list: each HotMoviePoi entry carries one HotMovieDetail, which groups movie
 * data, coupon and card offer lists, a brand and activities. Movie data nests four levels deep,
 * from HotDetailMovies to items to timeline entries to shows. Only HotMoviePoi is a static nested
 * class; every type below it is an inner class, so building one by hand needs an instance of its
 * enclosing type. The classes hold no logic, only fields with plain getters and setters. Object
 * fields that were never set stay null, so callers should check lists before iterating.
 */
package com.qihoo.around.bean.gson;

import com.qihoo.around.bean.DefaultListBean;

import java.util.List;

public class AroundMovieBean {
    /**
     * Stays null until setPoi is called; the setter keeps the caller's list itself, so later
     * changes to that list show through getPoi.
     */
    private List<HotMoviePoi> poi;

    public List<HotMoviePoi> getPoi() {
        return poi;
    }

    public void setPoi(List<HotMoviePoi> poi) {
        this.poi = poi;
    }

    /**
     * Static nested, so it can be created without an AroundMovieBean instance, unlike every class
     * nested inside it.
     */
    public static class HotMoviePoi {
        private String name;
        private String address;
        private String pguid;
        /**
         * Coordinates, rating and distance are kept as strings, so any arithmetic or sorting needs
         * the caller to parse them and handle blank or malformed values.
         */
        private String x;
        private String y;
        private String tel;
        /**
         * Separate from HotMovieDetail's own avg_rating; the two are set independently and nothing
         * here keeps them equal.
         */
        private String avg_rating;
        private String city;
        private String distance;
        /**
         * One detail object per place, not a list; it is null until set.
         */
        private HotMovieDetail detail;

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

        public String getPguid() {
            return pguid;
        }

        public void setPguid(String pguid) {
            this.pguid = pguid;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public HotMovieDetail getDetail() {
            return detail;
        }

        public void setDetail(HotMovieDetail detail) {
            this.detail = detail;
        }

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public String getTel() {
            return tel;
        }

        public void setX(String x) {
            this.x = x;
        }

        public void setY(String y) {
            this.y = y;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getAvg_rating() {
            return avg_rating;
        }

        public void setAvg_rating(String avg_rating) {
            this.avg_rating = avg_rating;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Inner class, so an instance built by hand needs an existing HotMoviePoi, as in poi.new
         * HotMovieDetail().
         */
        public class HotMovieDetail {
            /**
             * All fields here except map_activity are private; the movies, coupons and card offer
             * lists are independent of each other, so any one may be null while the others are
             * filled.
             */
            private String business_url;
            //评分
            private String avg_rating;
            //电影
            private List<HotDetailMovies> movies;
            //团购列表
            private List<HotDetailCoupons> coupons;
            //热销卡券
            private List<HotDetailCardOffers> card_offers;
            //品牌
            private Brand brand;
            private String photo_url;

            //列表活动
            public List<DefaultListBean.Poi.Detail.MapActivity> map_activity;

            public String getPhoto_url() {
                return photo_url;
            }

            public void setPhoto_url(String photo_url) {
                this.photo_url = photo_url;
            }

            public String getBusiness_url() {
                return business_url;
            }

            public void setBusiness_url(String business_url) {
                this.business_url = business_url;
            }

            public String getAvg_rating() {
                return avg_rating;
            }

            public void setAvg_rating(String avg_rating) {
                this.avg_rating = avg_rating;
            }

            /**
             * The list getters here return the stored list itself, so changes a caller makes to it
             * alter this bean.
             */
            public List<HotDetailMovies> getMovies() {
                return movies;
            }

            public void setMovies(List<HotDetailMovies> movies) {
                this.movies = movies;
            }

            public List<HotDetailCoupons> getCoupons() {
                return coupons;
            }

            public void setCoupons(List<HotDetailCoupons> coupons) {
                this.coupons = coupons;
            }

            public List<HotDetailCardOffers> getCard_offers() {
                return card_offers;
            }

            public void setCard_offers(List<HotDetailCardOffers> card_offers) {
                this.card_offers = card_offers;
            }

            /**
             * A single Brand object, not a list; null until set.
             */
            public Brand getBrand() {
                return brand;
            }

            public void setBrand(Brand brand) {
                this.brand = brand;
            }

            /**
             * map_activity is public, so it can also be read or replaced directly. These accessors
             * add no checks, and the element type comes from
             * DefaultListBean.Poi.Detail.MapActivity, so changes to that type affect this bean
             * too.
             */
            public List<DefaultListBean.Poi.Detail.MapActivity> getMap_activity() {
                return map_activity;
            }

            public void setMap_activity(List<DefaultListBean.Poi.Detail.MapActivity> map_activity) {
                this.map_activity = map_activity;
            }

            /**
             * Inner class of HotMovieDetail, which is itself inner, so building one needs both
             * enclosing instances in turn.
             */
            public class HotDetailMovies {
                /**
                 * Independent of the online_seat on each show; this one is held on the movie group
                 * as a whole.
                 */
                private int online_seat;
                /**
                 * The movie entries; null when never set.
                 */
                private List<DetailMoviesItems> items;

                public int getOnline_seat() {
                    return online_seat;
                }

                public void setOnline_seat(int online_seat) {
                    this.online_seat = online_seat;
                }

                public List<DetailMoviesItems> getItems() {
                    return items;
                }

                public void setItems(List<DetailMoviesItems> items) {
                    this.items = items;
                }



                /**
                 * Field names are kept exactly as they are. sc is the only floating-point field
                 * and dur is an int; the rest are strings or the timeline list.
                 */
                public class DetailMoviesItems {

                    private String img;
                    private String nm;
                    private float sc;
                    private int dur;

                    private String rt;
                    /**
                     * Each entry groups shows under a dt and a label; see
                     * DetailMoviesItemsTimeLine.
                     */
                    private List<DetailMoviesItemsTimeLine> timeline;

                    public List<DetailMoviesItemsTimeLine> getTimeline() {
                        return timeline;
                    }

                    public void setTimeline(List<DetailMoviesItemsTimeLine> timeline) {
                        this.timeline = timeline;
                    }


                    public String getImg() {
                        return img;
                    }

                    public String getNm() {
                        return nm;
                    }

                    public float getSc() {
                        return sc;
                    }

                    public int getDur() {
                        return dur;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    public void setNm(String nm) {
                        this.nm = nm;
                    }

                    /**
                     * Stores the float as given; no range is enforced.
                     */
                    public void setSc(float sc) {
                        this.sc = sc;
                    }

                    public void setDur(int dur) {
                        this.dur = dur;
                    }

                    public String getRt() {
                        return rt;
                    }

                    public void setRt(String rt) {
                        this.rt = rt;
                    }

                    /**
                     * Fields are declared in two places: dt and reservedMin sit above the first
                     * accessors, and label and shows sit below them. Java lets methods use fields
                     * declared later in the class body, so this order has no effect.
                     */
                    public class DetailMoviesItemsTimeLine {

                        private String dt;
                        /**
                         * Defaults to 0 when never set, which cannot be told apart from a stored
                         * 0.
                         */
                        private int reservedMin;

                        public String getLabel() {
                            return label;
                        }

                        public int getReservedMin() {
                            return reservedMin;
                        }

                        public void setLabel(String label) {
                            this.label = label;
                        }

                        public void setReservedMin(int reservedMin) {
                            this.reservedMin = reservedMin;
                        }

                        private String label;
                        /**
                         * Show entries for this timeline entry; each one built by hand needs this
                         * timeline instance as its enclosing object.
                         */
                        private List<DetailMoviesItemsTimeLineShows> shows;

                        public List<DetailMoviesItemsTimeLineShows> getShows() {
                            return shows;
                        }

                        /**
                         * Keeps the caller's list reference, so later edits to that list show
                         * through getShows.
                         */
                        public void setShows(List<DetailMoviesItemsTimeLineShows> shows) {
                            this.shows = shows;
                        }

                        public String getDt() {
                            return dt;
                        }

                        public void setDt(String dt) {
                            this.dt = dt;
                        }

                        /**
                         * Innermost inner class, five levels below HotMoviePoi. price, online_seat
                         * and isonline are ints that default to 0, while start_time, ver and url
                         * are strings.
                         */
                        public class DetailMoviesItemsTimeLineShows {


                            private int online_seat;
                            private String start_time;
                            private String ver;
                            /**
                             * Unlike HotDetailCoupons.price, which is a string, this price is an
                             * int, so the two cannot be compared without conversion.
                             */
                            private int price;

                            public String getUrl() {
                                return url;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }

                            private String url;

                            /**
                             * A plain int, not a boolean; the accessors pass any value through
                             * unchecked.
                             */
                            private int isonline;
                            public int getOnline_seat() {
                                return online_seat;
                            }

                            public void setOnline_seat(int online_seat) {
                                this.online_seat = online_seat;
                            }

                            public String getStart_time() {
                                return start_time;
                            }

                            public String getVer() {
                                return ver;
                            }

                            public int getPrice() {
                                return price;
                            }

                            public void setStart_time(String start_time) {
                                this.start_time = start_time;
                            }

                            public void setVer(String ver) {
                                this.ver = ver;
                            }

                            public void setPrice(int price) {
                                this.price = price;
                            }

                            public int getIsonline() {
                                return isonline;
                            }

                            public void setIsonline(int isonline) {
                                this.isonline = isonline;
                            }
                        }
                    }

                }
            }

            /**
             * Every field is a string, including discount, price and market_price, so any
             * comparison of prices needs parsing first.
             */
            public class HotDetailCoupons {
                //团购名称
                private String name;
                //优惠价格
                private String discount;
                //原价
                private String price;
                //url
                private String murl;
                //团购描述
                private String detail;
                private String market_price;
                //图片
                private String photo_url;
                private String src_name;
                /**
                 * murl_q sits beside murl as a separate string; neither accessor derives one from
                 * the other.
                 */
                private String murl_q;

                public String getSrc_name() {
                    return src_name;
                }

                public void setSrc_name(String src_name) {
                    this.src_name = src_name;
                }

                public String getDiscount() {
                    return discount;
                }

                public void setDiscount(String discount) {
                    this.discount = discount;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getDetail() {
                    return detail;
                }

                public void setDetail(String detail) {
                    this.detail = detail;
                }

                public String getPhoto_url() {
                    return photo_url;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public void setPhoto_url(String photo_url) {
                    this.photo_url = photo_url;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public String getMurl() {
                    return murl;
                }

                public String getMurl_q() {
                    return murl_q;
                }

                public void setMurl(String murl) {
                    this.murl = murl;
                }

                public void setMurl_q(String murl_q) {
                    this.murl_q = murl_q;
                }


            }

            /**
             * Holds strings only. starttime and endtime are not parsed, so their format is
             * whatever was stored, and putting them in order needs parsing by the caller.
             */
            public class HotDetailCardOffers {

                private String detail;
                private String starttime;
                private String endtime;
                private String datasite;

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

                public String getStarttime() {
                    return starttime;
                }

                public String getEndtime() {
                    return endtime;
                }

                public void setStarttime(String starttime) {
                    this.starttime = starttime;
                }

                public void setEndtime(String endtime) {
                    this.endtime = endtime;
                }
            }


            //品牌
            public class Brand {
                //分部
                private String branch_name;
                //品牌名
                private String name;

                /**
                 * branch_name and name are kept separately; nothing here joins them into one
                 * display string.
                 */
                public String getBranch_name() {
                    return branch_name;
                }

                public String getName() {
                    return name;
                }

                public void setBranch_name(String branch_name) {
                    this.branch_name = branch_name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }


        }
    }
}
