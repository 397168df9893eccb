/*
 * Mutable request and response bodies for order listing, deletion, unplanned-order and ERP-key
 * lookups, all read and written as snake_case JSON with unknown keys ignored. Jackson creates each
 * through the no-argument constructor and fills it by setters, while callers use the all-argument
 * constructors. Several requests share the shape of an account id plus an OTL id list but stay
 * separate types, one per endpoint.
 */
package orders_dtos.orders.orderlisting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface OrderListingDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderListingRequestDTO {
    /**
     * These are primitives, so a body without page_no or page_size decodes to 0 rather than
     * failing.
     */
    private int pageNo;
    private int pageSize;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderListingResponseDTO {
    /**
     * Each row maps column names to string values. total_count is a separate field and is not
     * computed from this list.
     */
    private List<Map<String, String>> rows;
    private long totalCount;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLListingRequestDTO {
    /**
     * Same paging as OrderListingRequestDTO, but with the account id in the body, for endpoints
     * whose path carries no account; the tests send {"account_id":7,"page_no":1,"page_size":20}.
     */
    private AccountDTOs.AccountId accountId;
    private int pageNo;
    private int pageSize;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderDeleteByOTLRequestDTO {
    /**
     * This class and the two below serialize to the same JSON, {"account_id":7,"otl_ids":[11]} in
     * the tests, so only the endpoint tells them apart.
     */
    private AccountDTOs.AccountId accountId;
    private List<OTLIdDefinitions.OTLId> otlIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class MarkAsNotRequiredRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<OTLIdDefinitions.OTLId> otlIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class UnplannedOrderInfoRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<OTLIdDefinitions.OTLId> otlIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class UnplannedOrdersByAccountIdResponseDTO {
    private AccountDTOs.AccountId accountId;
    private List<OTLIdDefinitions.OTLId> unplannedOtlIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class AccountErpKeysRequestDTO {
    private AccountDTOs.AccountId accountId;
    /**
     * ERP keys are plain strings sent as erp_keys; the response below groups OTL ids under each
     * key.
     */
    private List<String> erpKeys;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OTLIdsByErpKeysResponseDTO {
    /**
     * Keyed by the ERP keys from the request, for example {"E1":[11]}.
     */
    private Map<String, List<OTLIdDefinitions.OTLId>> otlIdsByErpKey;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class ErpColorKeysRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<String> erpColorKeys;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OTLIdsByErpColorKeysResponseDTO {
    /**
     * Keyed by the combined keys sent in erp_color_keys, for example "E1-RED" in the tests.
     */
    private Map<String, List<OTLIdDefinitions.OTLId>> otlIdsByErpColorKey;
  }
}
