/*
 * Request and response bodies for OPL allocations and for OTL quantity and status lookups. Every
 * class has Lombok accessors, equals, and no-args and all-args constructors, and maps to JSON with
 * snake_case keys, ignoring unknown properties on read. The single-OPL and multi-OPL requests each
 * pair with a response, and the multi-OPL response is a list of single-OPL responses.
 */
package orders_dtos.orders.opldtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import n_planning_tool_dtos.AccountDTOs;

import orders_dtos.orders.iddefinitions.OPLIdDefinitions;
import orders_dtos.orders.iddefinitions.OTLIdDefinitions;

public interface OPLDTOs {

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLToAllocationsRequestDTO {
    private AccountDTOs.AccountId accountId;
    private OPLIdDefinitions.OPLId oplId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLToAllocationsResponseDTO {
    private OPLIdDefinitions.OPLId oplId;
    /**
     * JSON object keys are strings, so a body such as {"5": 120} is read with the key 5L, and a
     * key that is not a whole number fails the read.
     */
    private Map<Long, Long> allocatedQtyByFactoryId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLsToAllocationsRequestDTO {
    private AccountDTOs.AccountId accountId;
    private List<OPLIdDefinitions.OPLId> oplIds;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLsToAllocationsResponseDTO {
    private List<OPLToAllocationsResponseDTO> allocations;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OPLQtyDetailsByOTLIdsResponse {
    /**
     * Keys are read through OTLId.valueOf, which calls Long.parseLong, so a non-numeric key fails
     * the whole read.
     */
    private Map<OTLIdDefinitions.OTLId, Long> plannedQtyByOtlId;
  }

  @Data
  @NoArgsConstructor
  @AllArgsConstructor
  @JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
  @JsonIgnoreProperties(ignoreUnknown = true)
  final class OrderStatusByOTLIdResponse {
    /**
     * The keys are read the same way as plannedQtyByOtlId.
     */
    private Map<OTLIdDefinitions.OTLId, String> statusByOtlId;
  }
}
