package com.qihoo.around._public.order;

import java.util.List;

/**
 * The order-SMS configuration (Gson bean of around_order_config.json / R.raw.order_pattern):
 * rule groups that recognise an order SMS and pull its fields out with regular expressions, and
 * the scripts injected into order pages.
 * <pre>
 * {"order": [{"name": "text an SMS must contain, or empty",
 *             "type": [{"typePattern": [{"pattern": "regex", "group": 0}],
 *                       "orderPattern": {"orderType": "..", "orderTypeColor": "#rrggbb", "businessName": "..",
 *                                        "titleName": [rules], ... one rule list per order field ...,
 *                                        "url": {"urlSmsPattern": [rules], "urlLinkPattern": [rules],
 *                                                "urlDefault": "http://.."}}}]}],
 *  "orderInjectJs": [{"pattern": ["url regex"], "inject_js": "javascript"}]}
 * </pre>
 */
public class OrderConfig {

    private OrderReg[] order;
    private OrderInjectJs[] orderInjectJs;

    public OrderReg[] getOrder() {
        return order;
    }

    public OrderInjectJs[] getOrderInjectJs() {
        return orderInjectJs;
    }

    @Override
    public String toString() {
        return "OrderConfig{order=" + (order == null ? 0 : order.length) + " groups, orderInjectJs="
                + (orderInjectJs == null ? 0 : orderInjectJs.length) + "}";
    }

    /** Script injected into pages whose URL matches one of the patterns. */
    public static class OrderInjectJs {
        private List<String> pattern;
        private String inject_js;

        public List<String> getPattern() {
            return pattern;
        }

        public String getInject_js() {
            return inject_js;
        }
    }

    /** A rule group: applies to an SMS that contains name (every SMS when name is empty). */
    public static class OrderReg {
        private String name;
        private List<OrderType> type;

        public String getName() {
            return name;
        }

        public List<OrderType> getType() {
            return type;
        }

        /** One kind of order: recognised by typePattern, its fields read by orderPattern. */
        public static class OrderType {
            private List<PatternRules> typePattern;
            private OrderPattern orderPattern;

            public List<PatternRules> getTypePattern() {
                return typePattern;
            }

            public OrderPattern getOrderPattern() {
                return orderPattern;
            }

            /** A regular expression and the group that holds the value. */
            public static class PatternRules {
                private String pattern;
                private int group;

                public String getPattern() {
                    return pattern;
                }

                public int getGroup() {
                    return group;
                }
            }

            /** Fixed values and field rules of one kind of order. */
            public static class OrderPattern {
                private String orderType;
                private String orderTypeColor;
                private String businessName;
                private List<PatternRules> titleName;
                private List<PatternRules> orderDetail;
                private List<PatternRules> orderPwd;
                private List<PatternRules> businessPhone;
                private List<PatternRules> personName;
                private List<PatternRules> orderNum;
                private List<PatternRules> serialNum;
                private List<PatternRules> validTime;
                private List<PatternRules> verfyCode;
                private List<PatternRules> consumerCode;
                private List<PatternRules> orderTime;
                private List<PatternRules> day;
                private List<PatternRules> carNum;
                private List<PatternRules> ticketNum;
                private List<PatternRules> seat;
                private List<PatternRules> seatType;
                private List<PatternRules> hotel;
                private List<PatternRules> address;
                private List<PatternRules> room;
                private List<PatternRules> price;
                private List<PatternRules> isUsed;
                private UrlPattern url;

                public String getOrderType() {
                    return orderType;
                }

                public String getOrderTypeColor() {
                    return orderTypeColor;
                }

                public String getBusinessName() {
                    return businessName;
                }

                public List<PatternRules> getTitleName() {
                    return titleName;
                }

                public List<PatternRules> getOrderDetail() {
                    return orderDetail;
                }

                public List<PatternRules> getOrderPwd() {
                    return orderPwd;
                }

                public List<PatternRules> getBusinessPhone() {
                    return businessPhone;
                }

                public List<PatternRules> getPersonName() {
                    return personName;
                }

                public List<PatternRules> getOrderNum() {
                    return orderNum;
                }

                public List<PatternRules> getSerialNum() {
                    return serialNum;
                }

                public List<PatternRules> getValidTime() {
                    return validTime;
                }

                public List<PatternRules> getVerfyCode() {
                    return verfyCode;
                }

                public List<PatternRules> getConsumerCode() {
                    return consumerCode;
                }

                public List<PatternRules> getOrderTime() {
                    return orderTime;
                }

                public List<PatternRules> getDay() {
                    return day;
                }

                public List<PatternRules> getCarNum() {
                    return carNum;
                }

                public List<PatternRules> getTicketNum() {
                    return ticketNum;
                }

                public List<PatternRules> getSeat() {
                    return seat;
                }

                public List<PatternRules> getSeatType() {
                    return seatType;
                }

                public List<PatternRules> getHotel() {
                    return hotel;
                }

                public List<PatternRules> getAddress() {
                    return address;
                }

                public List<PatternRules> getRoom() {
                    return room;
                }

                public List<PatternRules> getPrice() {
                    return price;
                }

                public List<PatternRules> getIsUsed() {
                    return isUsed;
                }

                public UrlPattern getUrl() {
                    return url;
                }

                /** Where the order's page is: in the SMS, among visited pages, or a fixed URL. */
                public static class UrlPattern {
                    private List<PatternRules> urlSmsPattern;
                    private List<PatternRules> urlLinkPattern;
                    private String urlDefault;

                    public List<PatternRules> getUrlSmsPattern() {
                        return urlSmsPattern;
                    }

                    public List<PatternRules> getUrlLinkPattern() {
                        return urlLinkPattern;
                    }

                    public String getUrlDefault() {
                        return urlDefault;
                    }
                }
            }
        }
    }
}
