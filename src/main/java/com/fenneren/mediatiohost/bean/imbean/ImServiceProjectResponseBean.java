/*
 * Mirrors a four-level tree: services, each with service types, each with priced durations or
 * copies, each with the places it can be given. Every level has a selected flag with a setter,
 * while ids, names and prices have getters only, so a screen walking the tree can mark choices
 * without changing received data. Nothing here keeps sibling flags consistent; whoever sets a flag
 * must clear the others.
 */
package com.fenneren.mediatiohost.bean.imbean;

import com.fenneren.mediatiohost.base.Sbean;

import java.util.List;

/**
 * An attorney's service projects: each service has types, each type has durations (or copies),
 * and each duration may list the places where the service is given. The selected flags at every
 * level are local UI state.
 */
public class ImServiceProjectResponseBean extends Sbean {
    /**
     * No initializer, so this list, like every list in the tree, is null rather than empty until
     * it is filled; each level needs a null check before iterating.
     */
    private List<ServiceResponseDtosBean> serviceResponseDtos;

    public List<ServiceResponseDtosBean> getServiceResponseDtos() {
        return serviceResponseDtos;
    }

    /**
     * One service; its selected flag is independent of the flags on its types below.
     */
    public static class ServiceResponseDtosBean extends Sbean {
        private int id;
        private String name;
        //服务介绍
        private String introduction;
        private boolean selected;
        private List<AttorneyServiceTypeResponseDtosBean> attorneyServiceTypeResponseDtos;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<AttorneyServiceTypeResponseDtosBean> getAttorneyServiceTypeResponseDtos() {
            return attorneyServiceTypeResponseDtos;
        }

        /**
         * One type of a service, with contractSignStatus and doorType describing how it is
         * delivered and its priced durations below it.
         */
        public static class AttorneyServiceTypeResponseDtosBean extends Sbean {
            private int serviceTypeId;
            private String serviceTypeName;
            //是否需要签合同
            private boolean contractSignStatus;
            //上门类型: "Attorney" 律师上门, 其他为用户上门
            private String doorType;
            private boolean selected;
            private List<AttorneyDurationResponseDtosBean> attorneyDurationResponseDtos;

            public int getServiceTypeId() {
                return serviceTypeId;
            }

            public String getServiceTypeName() {
                return serviceTypeName;
            }

            public boolean isContractSignStatus() {
                return contractSignStatus;
            }

            public String getDoorType() {
                return doorType;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public List<AttorneyDurationResponseDtosBean> getAttorneyDurationResponseDtos() {
                return attorneyDurationResponseDtos;
            }

            /**
             * One priced option under a type, identified by id.
             */
            public static class AttorneyDurationResponseDtosBean extends Sbean {
                private int id;
                //时长或份数, 如 "30分钟", "3份"
                private String name;
                /**
                 * A double, so summing prices can carry binary rounding: 0.1 plus 0.2 gives
                 * 0.30000000000000004, not 0.3.
                 */
                private double price;
                private boolean selected;
                /**
                 * The places for this option; null when none were filled.
                 */
                private List<AttorneyServiceDurationRelationAddressResponseDtosBean> attorneyServiceDurationRelationAddressResponseDtos;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public double getPrice() {
                    return price;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public List<AttorneyServiceDurationRelationAddressResponseDtosBean> getAttorneyServiceDurationRelationAddressResponseDtos() {
                    return attorneyServiceDurationRelationAddressResponseDtos;
                }

                /**
                 * A place under a duration; it holds only a name and a selected flag, with no id
                 * or address.
                 */
                public static class AttorneyServiceDurationRelationAddressResponseDtosBean extends Sbean {
                    private String name;
                    private boolean selected;

                    public String getName() {
                        return name;
                    }

                    public boolean isSelected() {
                        return selected;
                    }

                    public void setSelected(boolean selected) {
                        this.selected = selected;
                    }
                }
            }
        }
    }
}
